package com.jieli.otasdk.ui.qr_code

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

/**
 * Holds the activity weakly so a shown rationale does not keep it alive. Once it is collected,
 * both calls do nothing.
 */
internal class QRCodeScanActivityRequestStoragePermissionBy33PermissionRequest(target: QRCodeScanActivity) : PermissionRequest {
    private val weakTarget: WeakReference<QRCodeScanActivity> = WeakReference(target)

    override fun proceed() {
        val target: QRCodeScanActivity = weakTarget.get() ?: return
        // Code 6 must match the dispatcher's code so the result reaches the By33 branch.
        ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSTORAGEPERMISSIONBY33, 6)
    }

    override fun cancel() {
        val target: QRCodeScanActivity = weakTarget.get() ?: return
        target.onStoragePermissionDeniedBy33()
    }
}
