/*
 * Reads a QR code either live from the back camera or from an image picked with the system content
 * picker, and hands the decoded text to the caller as an OK result before closing. Both paths turn
 * their pixels into a ZXing LuminanceSource and share one decoder and one result path, so the
 * first successful decode from either one ends the screen. Camera permission is requested by hand
 * in onCreate. The storage permissions for the album go through the generated
 * PermissionsDispatcher WithPermissionCheck functions, and their answers are routed back from
 * onRequestPermissionsResult.
 */
package com.jieli.otasdk.ui.qr_code

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.zxing.BinaryBitmap
import com.google.zxing.LuminanceSource
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.jieli.otasdk.R
import com.jieli.otasdk.databinding.ActivityQrcodeScanBinding
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.RuntimePermissions

/**
 * Scans a QR code with the camera or from an album image; its text goes back as the extra [KEY_RESULT].
 */
@RuntimePermissions
class QRCodeScanActivity : ComponentActivity() {
    private lateinit var binding: ActivityQrcodeScanBinding
    /**
     * The Activity Result API requires registration before the activity starts, and a property
     * initializer meets that. A cancelled pick gives a null uri, which is ignored, so the screen
     * stays open.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) decodeImage(uri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQrcodeScanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val topBar = binding.viewTopBar
        topBar.tvTopTitle.setText(R.string.scan_qr_code)
        topBar.tvTopRight.setText(R.string.album)
        // Finishing without setResult leaves the caller with RESULT_CANCELED.
        topBar.tvTopLeft.setOnClickListener { finish() }
        topBar.tvTopRight.setOnClickListener {
            // From API 33 (TIRAMISU) images are read under READ_MEDIA_IMAGES instead of
            // READ_EXTERNAL_STORAGE, so each branch checks the permission that applies to the
            // running version. Both branches end in the same picker.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestStoragePermissionBy33WithPermissionCheck()
            } else {
                requestStoragePermissionWithPermissionCheck()
            }
        }
        // If the camera is already granted, scanning starts at once. Otherwise the answer arrives
        // in onRequestPermissionsResult under REQUEST_CAMERA.
        if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.CAMERA)) {
            startCamera()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any other code goes to the generated dispatcher, which matches the storage request codes
        // (5 and 6 in the tests) and calls the granted, denied or rationale method.
        if (requestCode != REQUEST_CAMERA) {
            onRequestPermissionsResult(requestCode, grantResults)
        } else if (PermissionUtils.verifyPermissions(*grantResults)) {
            startCamera()
        } else {
            toast(R.string.camera_permission_denied)
        }
    }

    /** Shows the back camera in previewView and decodes its frames' luminance plane. */
    private fun startCamera() {
        val providerFuture = ProcessCameraProvider.getInstance(this)
        val mainExecutor = ContextCompat.getMainExecutor(this)
        // The listener runs once the provider future completes. Running it and the analyzer on the
        // main executor keeps binding, toasts and returnResult on the UI thread.
        providerFuture.addListener({
            try {
                val preview = Preview.Builder().build()
                preview.surfaceProvider = binding.previewView.surfaceProvider
                val analysis = ImageAnalysis.Builder().build()
                analysis.setAnalyzer(mainExecutor) { image ->
                    val plane = image.planes[0]
                    // Only plane 0, the luminance plane of the YUV frame, is copied, because that
                    // is all PlanarYUVLuminanceSource reads. Passing rowStride as the data width
                    // skips row padding: a 640-wide frame with rowStride 704 keeps 64 unread bytes
                    // per row outside the 640-wide crop.
                    val bytes = ByteArray(plane.buffer.remaining()).also { plane.buffer.get(it) }
                    val text = decodeQrCode(PlanarYUVLuminanceSource(bytes, plane.rowStride, image.height, 0, 0,
                        image.width, image.height, false))
                    // Each frame must be closed before CameraX delivers the next one to the
                    // analyzer.
                    image.close()
                    if (text != null) returnResult(text)
                }
                providerFuture.get().bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
            } catch (e: Exception) {
                toast(R.string.no_camera)
            }
        }, mainExecutor)
    }

    /**
     * Reached only through the generated requestStoragePermissionWithPermissionCheck once the
     * permission is held. Like the API 33 variant below, it opens the picker for any image type.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun requestStoragePermission() = pickImage.launch("image/*")

    @NeedsPermission(Manifest.permission.READ_MEDIA_IMAGES)
    fun requestStoragePermissionBy33() = pickImage.launch("image/*")

    @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun showRelationForStoragePermission(request: PermissionRequest) = showRationale(request)

    @OnShowRationale(Manifest.permission.READ_MEDIA_IMAGES)
    fun showRelationForStoragePermissionBy33(request: PermissionRequest) = showRationale(request)

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun onStoragePermissionDenied() = toast(R.string.storage_permission_denied)

    @OnPermissionDenied(Manifest.permission.READ_MEDIA_IMAGES)
    fun onStoragePermissionDeniedBy33() = toast(R.string.storage_permission_denied)

    /**
     * OK lets the dispatcher ask the system again. Cancel makes it call the matching denied
     * method. Both storage flows share this dialog.
     */
    private fun showRationale(request: PermissionRequest) {
        AlertDialog.Builder(this)
            .setMessage(R.string.storage_permission_reason)
            .setPositiveButton(android.R.string.ok) { _, _ -> request.proceed() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> request.cancel() }
            .show()
    }

    private fun decodeImage(uri: Uri) {
        // A missing stream, or bytes that BitmapFactory cannot decode, give a null bitmap, which
        // falls through to the no_qr_code toast.
        val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        val text = bitmap?.let {
            // getPixels fills ARGB ints row by row with a stride equal to the width, the layout
            // RGBLuminanceSource expects. A 200x200 image takes 40,000 ints.
            val pixels = IntArray(it.width * it.height)
            it.getPixels(pixels, 0, it.width, 0, 0, it.width, it.height)
            decodeQrCode(RGBLuminanceSource(it.width, it.height, pixels))
        }
        if (text != null) returnResult(text) else toast(R.string.no_qr_code)
    }

    /** Decodes a camera frame or an album image; null when it holds no QR code. */
    private fun decodeQrCode(source: LuminanceSource): String? = try {
        // HybridBinarizer thresholds in local blocks, which copes with uneven light. Only a
        // ReaderException (not found, checksum or format) becomes null; other exceptions
        // propagate.
        QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    } catch (e: ReaderException) {
        null
    }

    private fun returnResult(text: String) {
        // The extra under KEY_RESULT is the only payload; the caller reads it when the code is
        // RESULT_OK.
        setResult(RESULT_OK, Intent().putExtra(KEY_RESULT, text))
        finish()
    }

    private fun toast(message: Int) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    companion object {
        /** The extra of the result that holds the decoded text. */
        const val KEY_RESULT = "qr_code_result"
        // Must differ from the codes the generated dispatcher uses for storage (5 and 6 in the
        // tests), because onRequestPermissionsResult tells the requests apart only by code.
        private const val REQUEST_CAMERA = 1
    }
}
