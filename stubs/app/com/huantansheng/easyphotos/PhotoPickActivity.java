// Stand-in for EasyPhotos' album screen (EasyPhotos is not on Maven Central): a transparent relay to the system camera or picker.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the system camera (output into the cache through the FileProvider authority) or the system image
 * picker, copies picked images into the cache, and returns RESULT_OK with EasyPhotos.RESULT_PHOTOS.
 * Needs a manifest entry with a translucent theme.
 */
public class PhotoPickActivity extends Activity {
    static final String EXTRA_CAMERA = "camera";
    static final String EXTRA_COUNT = "count";
    static final String EXTRA_AUTHORITY = "authority";
    private static final String STATE_CAMERA_FILE = "cameraFile";
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the system app is open: its result is still on the way.
            String path = savedInstanceState.getString(STATE_CAMERA_FILE);
            cameraFile = path == null ? null : new File(path);
            return;
        }
        try {
            if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
                cameraFile = new File(photoDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
                Uri output = FileProvider.getUriForFile(this, getIntent().getStringExtra(EXTRA_AUTHORITY), cameraFile);
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, output)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(capture, REQUEST_CAMERA);
            } else {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                        .setType("image/*")
                        .addCategory(Intent.CATEGORY_OPENABLE)
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount() > 1);
                startActivityForResult(pick, REQUEST_ALBUM);
            }
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, cameraFile.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            if (cameraFile != null) {
                cameraFile.delete();
            }
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        if (requestCode == REQUEST_ALBUM && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && uris.size() < maxCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        // Copying may take a moment for large images: off the main thread.
        new Thread(() -> {
            final ArrayList<Photo> photos = new ArrayList<>();
            if (requestCode == REQUEST_CAMERA) {
                if (cameraFile != null && cameraFile.length() > 0) {
                    photos.add(toPhoto(cameraFile.getName(), cameraFile));
                }
            } else {
                for (int i = 0; i < uris.size(); i++) {
                    String name = displayName(uris.get(i));
                    File copy = new File(photoDir(), System.currentTimeMillis() + "_" + i + "_" + name.replace('/', '_'));
                    if (copyTo(uris.get(i), copy)) {
                        photos.add(toPhoto(name, copy));
                    } else {
                        copy.delete();
                    }
                }
            }
            runOnUiThread(() -> {
                if (photos.isEmpty()) {
                    setResult(RESULT_CANCELED);
                } else {
                    setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
                }
                finish();
            });
        }).start();
    }

    private int maxCount() {
        return Math.max(1, getIntent().getIntExtra(EXTRA_COUNT, 1));
    }

    private File photoDir() {
        File dir = new File(getCacheDir(), "easyphotos");
        dir.mkdirs();
        return dir;
    }

    private String displayName(Uri uri) {
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
            // some providers refuse the query: fall back to a generated name
        }
        return "IMG_" + System.currentTimeMillis() + ".jpg";
    }

    private boolean copyTo(Uri uri, File target) {
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static Photo toPhoto(String name, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return new Photo(name, file.getPath(), Math.max(options.outWidth, 0),
                Math.max(options.outHeight, 0), file.length());
    }
}
