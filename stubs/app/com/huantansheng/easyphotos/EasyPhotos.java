// Stand-in for EasyPhotos (com.huantansheng.easyphotos.EasyPhotos; not on Maven Central): camera and album through the system apps.
package com.huantansheng.easyphotos;

import androidx.fragment.app.Fragment;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * Entry point. The result comes back to the fragment's onActivityResult as an
 * ArrayList of Photo under RESULT_PHOTOS.
 */
public final class EasyPhotos {
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    private EasyPhotos() {
    }

    public static AlbumBuilder createCamera(Fragment fragment, boolean useWidth) {
        return new AlbumBuilder(fragment, true);
    }

    /**
     * isShowCamera, useWidth and imageEngine are ignored here.
     */
    public static AlbumBuilder createAlbum(Fragment fragment, boolean isShowCamera, boolean useWidth, ImageEngine imageEngine) {
        return new AlbumBuilder(fragment, false);
    }
}
