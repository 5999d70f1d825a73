// Replacement for the QiNiu SDK upload manager (com.qiniu.android.storage.UploadManager; SDK 8.x is not on Maven Central):
// put() sends the file as one multipart form upload (token, key, x:* params, file) over OkHttp to the app's own server,
// HttpConst.BASE_URL + "qiniu/upload" (the replacement server keeps the file), and calls back on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;
import com.elletra.basicmodule.http.HttpConst;
import com.qiniu.android.http.ResponseInfo;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import org.json.JSONObject;

public final class UploadManager {
    private final OkHttpClient client;
    private final Handler main = new Handler(Looper.getMainLooper());

    public UploadManager(Configuration configuration) {
        client = new OkHttpClient.Builder()
                .connectTimeout(configuration.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(configuration.responseTimeout, TimeUnit.SECONDS)
                .writeTimeout(configuration.responseTimeout, TimeUnit.SECONDS)
                .build();
    }

    public void put(String filePath, final String key, String token, final UpCompletionHandler handler, UploadOptions options) {
        final UploadOptions opt = options != null ? options : new UploadOptions(null, null, false, null, null);
        File file = new File(filePath);
        if (token == null || token.isEmpty()) {
            complete(handler, key, new ResponseInfo(-5, "no upload token"), null);
            return;
        }
        if (!file.isFile()) {
            complete(handler, key, new ResponseInfo(-3, "no such file: " + filePath), null);
            return;
        }
        // Every file goes up as one multipart form request, whatever its size; the Qiniu SDK
        // instead switches to chunked, resumable upload for files above its size threshold.
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("token", token);
        if (key != null) form.addFormDataPart("key", key);
        // Every params entry is sent, with a null value as empty text, whereas the Qiniu SDK's
        // UploadOptions keeps only keys starting with x: that have non-empty values.
        for (Map.Entry<String, String> p : opt.params.entrySet()) {
            form.addFormDataPart(p.getKey(), p.getValue() != null ? p.getValue() : "");
        }
        String mime = opt.mimeType != null ? opt.mimeType : URLConnection.guessContentTypeFromName(file.getName());
        form.addFormDataPart("file", file.getName(), new FileBody(file, mime, key, opt));
        // Unlike the Qiniu SDK, which uploads to Qiniu's own hosts, this posts to the app's
        // server; the leading slash makes resolve keep only BASE_URL's scheme, host and port.
        HttpUrl url = HttpUrl.get(HttpConst.INSTANCE.getBASE_URL()).resolve("/qiniu/upload");
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                boolean cancelled = opt.cancellationSignal != null && opt.cancellationSignal.isCancelled();
                complete(handler, key, new ResponseInfo(cancelled ? -2 : -1, String.valueOf(e.getMessage())), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() != null ? response.body().string() : "";
                JSONObject json;
                try {
                    json = new JSONObject(text);
                } catch (Exception e) {
                    json = new JSONObject();
                }
                String error = response.code() == 200 ? null : json.optString("error", "HTTP " + response.code());
                complete(handler, json.optString("key", key), new ResponseInfo(response.code(), error), json);
            }
        });
    }

    private void complete(final UpCompletionHandler handler, final String key, final ResponseInfo info, final JSONObject json) {
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.complete(key, info, json);
            }
        });
    }

    /** The file part: sent in chunks, reporting progress and stopping when the upload is cancelled. */
    private final class FileBody extends RequestBody {
        private final File file;
        private final MediaType type;
        private final String key;
        private final UploadOptions opt;

        FileBody(File file, String mime, String key, UploadOptions opt) {
            this.file = file;
            this.type = MediaType.parse(mime != null ? mime : "application/octet-stream");
            this.key = key;
            this.opt = opt;
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = Math.max(1, file.length());
            long sent = 0;
            byte[] buf = new byte[8192];
            try (InputStream in = new FileInputStream(file)) {
                for (int n; (n = in.read(buf)) != -1; ) {
                    if (opt.cancellationSignal != null && opt.cancellationSignal.isCancelled()) throw new IOException("cancelled by user");
                    sink.write(buf, 0, n);
                    sent += n;
                    final double percent = (double) sent / total;
                    if (opt.progressHandler != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                opt.progressHandler.progress(key, percent);
                            }
                        });
                    }
                }
            }
        }
    }
}
