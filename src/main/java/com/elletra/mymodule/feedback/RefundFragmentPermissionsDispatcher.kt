/*
 * Wraps RefundFragment's camera and gallery actions in runtime permission checks. Each entry point
 * runs its action at once when the permission is already held, and otherwise asks the system for
 * it. onRequestPermissionsResult then matches the request code to run the action or report the
 * denial, so the two request codes must stay distinct.
 */
package com.elletra.mymodule.feedback

import permissions.dispatcher.PermissionUtils

private const val REQUEST_OPENCAMERA = 2

private val PERMISSION_OPENCAMERA = arrayOf("android.permission.CAMERA")

fun RefundFragment.openCameraWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_OPENCAMERA)) {
        openCamera()
    } else {
        // The action does not run here; it runs later from onRequestPermissionsResult under
        // REQUEST_OPENCAMERA.
        requestPermissions(PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA)
    }
}

private const val REQUEST_OPENGALLERY = 3

private val PERMISSION_OPENGALLERY = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")

fun RefundFragment.openGalleryWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_OPENGALLERY)) {
        openGallery()
    } else {
        requestPermissions(PERMISSION_OPENGALLERY, REQUEST_OPENGALLERY)
    }
}

fun RefundFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Request codes other than the two used above do nothing.
    when (requestCode) {
        REQUEST_OPENCAMERA -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                openCamera()
            } else {
                // After a denial, a false rationale flag is treated as "never ask again"; true
                // means a plain denial that may be asked again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this,
                        *PERMISSION_OPENCAMERA)) {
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
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this,
                        *PERMISSION_OPENGALLERY)) {
                    onGalleryNeverAskAgain()
                } else {
                    onGalleryPermissionDenied()
                }
            }
        }
    }
}
