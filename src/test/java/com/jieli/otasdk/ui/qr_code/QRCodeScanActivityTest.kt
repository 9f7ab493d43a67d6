/*
 * Drives QRCodeScanActivity through Robolectric with native graphics, so real bitmaps are drawn,
 * encoded and decoded. Each test launches the activity with a chosen set of granted permissions.
 * It then clicks top bar views or feeds back permission or picker results by hand. Finally it
 * reads the outcome from the finishing flag, the shadow result and the latest toast. The storage
 * tests pin request codes 5 and 6, which the generated dispatcher assigns to the two storage
 * permissions.
 */
package com.jieli.otasdk.ui.qr_code

import android.Manifest
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.jieli.otasdk.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QRCodeScanActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun launch(vararg granted: String): QRCodeScanActivity {
        shadowOf(app).grantPermissions(*granted)
        // Launching with the package's launcher intent also proves that the manifest makes this
        // activity the launcher entry.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(QRCodeScanActivity::class.java.name, intent.component!!.className)
        // setup runs create, start and resume, so onCreate's permission check and camera start
        // have happened before the test acts.
        return Robolectric.buildActivity(QRCodeScanActivity::class.java, intent).setup().get()
    }

    private fun QRCodeScanActivity.view(id: Int): View = findViewById(id)!!

    private fun Bitmap.save(file: File) = file.outputStream().use { compress(Bitmap.CompressFormat.PNG, 100, it) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun toast(): String? = ShadowToast.getTextOfLatestToast()

    private fun pick(image: Bitmap): QRCodeScanActivity {
        // This holds only when Robolectric runs at API 33 or above, where the click checks
        // READ_MEDIA_IMAGES and opens the picker straight away.
        val activity = launch(Manifest.permission.READ_MEDIA_IMAGES)
        activity.view(R.id.tv_top_right).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        val file = File(app.cacheDir, "picked.png").also { image.save(it) }
        // The file uri is opened by the activity's contentResolver, and decodeImage finishes
        // before pick returns, so toasts and results can be read at once.
        shadowOf(activity).receiveResult(picker, RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return activity
    }

    @Test
    fun launcherIntentShowsTheScanScreenAndBackClosesIt() {
        val activity = launch()
        assertEquals("Scan QR code", (activity.view(R.id.tv_top_title) as TextView).text)
        val root = activity.window.decorView
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        // The target directory is relative to the working directory and must already exist, or the
        // write throws.
        shot.save(File("target/qrcode_scan.png"))

        activity.view(R.id.tv_top_left).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun cameraSaysWhenThereIsNoneOrItIsRefused() {
        launch(Manifest.permission.CAMERA)
        // The provider is set up off the main looper, so the loop idles the main looper and polls
        // for up to 400 × 50 ms = 20 s until the listener's toast appears. Setup or binding is
        // expected to fail, which shows no_camera.
        for (i in 0 until 400) {
            idle()
            if (toast() != null) break
            Thread.sleep(50)
        }
        assertEquals(app.getString(R.string.no_camera), toast())

        // Denial is set explicitly because the earlier launch granted CAMERA on the same
        // application.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val activity = launch()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions.single())
        // No system dialog answers under Robolectric, so the callback is called with the recorded
        // code and a denial.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_DENIED))
        assertEquals(app.getString(R.string.camera_permission_denied), toast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun pickedImageReturnsItsQrCodeTextOrSaysThereIsNone() {
        // -1 is opaque white in ARGB, so this 100×100 image holds no code. The reader throws, and
        // the activity stays open.
        val empty = pick(Bitmap.createBitmap(IntArray(100 * 100) { -1 }, 100, 100, Bitmap.Config.ARGB_8888))
        assertEquals(app.getString(R.string.no_qr_code), toast())
        assertFalse(empty.isFinishing)

        val matrix = QRCodeWriter().encode("OTA-1234", BarcodeFormat.QR_CODE, 200, 200)
        // BitMatrix is indexed [x, y], so index it maps row-major to x = it % 200 and y = it /
        // 200. For example, index 201 is x 1, y 1. Set modules become opaque black.
        val pixels = IntArray(200 * 200) { if (matrix[it % 200, it / 200]) 0xFF000000.toInt() else -1 }
        val activity = pick(Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888))
        assertTrue(activity.isFinishing)
        assertEquals(RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("OTA-1234", shadowOf(activity).resultIntent.getStringExtra(QRCodeScanActivity.KEY_RESULT))
    }

    @Test
    fun rationaleOkAsksAgainWithCode6AndCancelDenies() {
        val activity = launch()
        // With the rationale flag forced on, the click shows the dialog instead of requesting. OK
        // then requests with code 6.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES, true)
        activity.view(R.id.tv_top_right).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(6, shadowOf(activity).lastRequestedPermission.requestCode)

        activity.view(R.id.tv_top_right).performClick()
        // The flag is still set, so the dialog shows again. Cancel calls the denied method without
        // any system request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(app.getString(R.string.storage_permission_denied), toast())
    }

    @Test
    fun deniedStorageResultsReachTheirDenialMessages() {
        val activity = launch()
        // Calls the pre-33 path directly, since on this API level the click no longer reaches it.
        activity.requestStoragePermissionWithPermissionCheck()
        assertEquals(5, shadowOf(activity).lastRequestedPermission.requestCode)
        // PERMISSION_REQUESTSTORAGEPERMISSION is the permissions array that PermissionsDispatcher
        // generates for this request.
        activity.onRequestPermissionsResult(5, PERMISSION_REQUESTSTORAGEPERMISSION, intArrayOf(PERMISSION_DENIED))
        assertEquals(app.getString(R.string.storage_permission_denied), toast())

        // The reset stops the next assertion from passing on the toast left by the first denial.
        ShadowToast.reset()
        activity.view(R.id.tv_top_right).performClick()
        assertEquals(6, shadowOf(activity).lastRequestedPermission.requestCode)
        activity.onRequestPermissionsResult(6, PERMISSION_REQUESTSTORAGEPERMISSIONBY33, intArrayOf(PERMISSION_DENIED))
        assertEquals(app.getString(R.string.storage_permission_denied), toast())
    }
}
