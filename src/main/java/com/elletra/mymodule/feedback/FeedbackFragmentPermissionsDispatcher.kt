/*
 * Gates FeedbackFragment's camera and gallery actions behind Android runtime permissions. Each
 * WithPermissionCheck function runs the action at once if the permission is already held, and
 * otherwise asks the fragment to request it under that action's request code.
 * onRequestPermissionsResult maps the returned code back to the action or to a denial callback, so
 * the fragment's permission results must reach it before a requested action can run.
 */
package com.elletra.mymodule.feedback

import permissions.dispatcher.PermissionUtils

/**
 * The two request codes must stay distinct, because onRequestPermissionsResult tells camera and
 * gallery results apart by them alone.
 */
private const val REQUEST_OPENCAMERA = 0
private val PERMISSION_OPENCAMERA = arrayOf("android.permission.CAMERA")
private const val REQUEST_OPENGALLERY = 1
private val PERMISSION_OPENGALLERY = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")

fun FeedbackFragment.openCameraWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(
            requireActivity(),
            *PERMISSION_OPENCAMERA
        )
    ) {
        openCamera()
    } else {
        // The fragment's own requestPermissions is used, so the result is delivered to the
        // fragment under REQUEST_OPENCAMERA.
        requestPermissions(PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA)
    }
}

fun FeedbackFragment.openGalleryWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(
            requireActivity(),
            *PERMISSION_OPENGALLERY
        )
    ) {
        openGallery()
    } else {
        requestPermissions(PERMISSION_OPENGALLERY, REQUEST_OPENGALLERY)
    }
}

fun FeedbackFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // A request code that matches neither constant falls through and is ignored.
    when (requestCode) {
        REQUEST_OPENCAMERA -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                openCamera()
            } else {

                // After a denial, a false rationale flag means the user chose never to be asked
                // again, so that case goes to the never-ask-again callback instead of the plain
                // denial callback.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(
                        this,
                        *PERMISSION_OPENCAMERA
                    )
                ) {
                    onCameraNeverAskAgain()
                } else {
                    onCameraPermissionDenied()
                }
            }
        }
        REQUEST_OPENGALLERY -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                openGallery()
            } else {

                if (!PermissionUtils.shouldShowRequestPermissionRationale(
                        this,
                        *PERMISSION_OPENGALLERY
                    )
                ) {
                    onGalleryNeverAskAgain()
                } else {
                    onGalleryPermissionDenied()
                }
            }
        }
    }
}
