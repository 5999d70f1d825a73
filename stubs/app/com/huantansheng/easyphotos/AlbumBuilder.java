// Stand-in for EasyPhotos' request builder (EasyPhotos is not on Maven Central): starts PhotoPickActivity.
package com.huantansheng.easyphotos;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/** Options of one camera or album request; puzzle and clean menus do not exist in the stand-in. */
public class AlbumBuilder {
    private final Fragment fragment;
    private final boolean camera;
    private String authority;
    private int count = 1;

    AlbumBuilder(Fragment fragment, boolean camera) {
        this.fragment = fragment;
        this.camera = camera;
    }

    public AlbumBuilder setFileProviderAuthority(String authority) {
        this.authority = authority;
        return this;
    }

    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public AlbumBuilder setPuzzleMenu(boolean show) {
        return this;
    }

    public AlbumBuilder setCleanMenu(boolean show) {
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(fragment.requireContext(), PhotoPickActivity.class)
                .putExtra(PhotoPickActivity.EXTRA_CAMERA, camera)
                .putExtra(PhotoPickActivity.EXTRA_COUNT, count)
                .putExtra(PhotoPickActivity.EXTRA_AUTHORITY, authority);
        fragment.startActivityForResult(intent, requestCode);
    }
}
