/*
 * Holds a pending READ_MEDIA_IMAGES request that the activity's rationale method resolves: proceed
 * asks the system with code 6, so the result returns to the dispatcher, and cancel calls the
 * denial handler directly.
 */
package com.jieli.otasdk.ui.qr_code

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class QRCodeScanActivityRequestStoragePermissionBy33PermissionRequest(target: QRCodeScanActivity) : PermissionRequest {
    /**
     * Because the activity is only weakly held, both calls do nothing once it has been collected.
     */
    private val weakTarget: WeakReference<QRCodeScanActivity> = WeakReference(target)

    override fun proceed() {
        val target: QRCodeScanActivity = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSTORAGEPERMISSIONBY33, REQUEST_REQUESTSTORAGEPERMISSIONBY33)
    }

    override fun cancel() {
        val target: QRCodeScanActivity = weakTarget.get() ?: return
        target.onStoragePermissionDeniedBy33()
    }
}
