/*
 * Gates two storage-permission flows for QRCodeScanActivity, one for READ_EXTERNAL_STORAGE and one
 * for READ_MEDIA_IMAGES. Each check wrapper runs the activity's method at once if the permission
 * is already held. If the system says a rationale should be shown, it passes a pending request
 * object to the activity's rationale method. Otherwise it asks the system directly. The activity's
 * own result callback must forward to onRequestPermissionsResult, which uses the request code to
 * pick the flow.
 */
@file:JvmName("QRCodeScanActivityPermissionsDispatcher")

package com.jieli.otasdk.ui.qr_code

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Request code 5 sends the result to the storage branch of onRequestPermissionsResult. The pending
 * request class passes the same code.
 */
internal const val REQUEST_REQUESTSTORAGEPERMISSION = 5

internal val PERMISSION_REQUESTSTORAGEPERMISSION = arrayOf("android.permission.READ_EXTERNAL_STORAGE")

fun QRCodeScanActivity.requestStoragePermissionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTSTORAGEPERMISSION)) {
        requestStoragePermission()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTSTORAGEPERMISSION)) {
        showRelationForStoragePermission(QRCodeScanActivityRequestStoragePermissionPermissionRequest(this))
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_REQUESTSTORAGEPERMISSION, REQUEST_REQUESTSTORAGEPERMISSION)
    }
}

/**
 * Code 6 must differ from code 5 so that results from the READ_MEDIA_IMAGES prompt reach their own
 * branch below.
 */
internal const val REQUEST_REQUESTSTORAGEPERMISSIONBY33 = 6

internal val PERMISSION_REQUESTSTORAGEPERMISSIONBY33 = arrayOf("android.permission.READ_MEDIA_IMAGES")

fun QRCodeScanActivity.requestStoragePermissionBy33WithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTSTORAGEPERMISSIONBY33)) {
        requestStoragePermissionBy33()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTSTORAGEPERMISSIONBY33)) {
        showRelationForStoragePermissionBy33(QRCodeScanActivityRequestStoragePermissionBy33PermissionRequest(this))
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_REQUESTSTORAGEPERMISSIONBY33, REQUEST_REQUESTSTORAGEPERMISSIONBY33)
    }
}

/**
 * A request code other than 5 or 6 matches no branch, so nothing is called.
 */
fun QRCodeScanActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_REQUESTSTORAGEPERMISSIONBY33 -> {
            // Every entry in grantResults must be granted. A single denial sends control to the
            // denial handler instead.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestStoragePermissionBy33()
            } else {
                onStoragePermissionDeniedBy33()
            }
        }
        REQUEST_REQUESTSTORAGEPERMISSION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestStoragePermission()
            } else {
                onStoragePermissionDenied()
            }
        }
    }
}
