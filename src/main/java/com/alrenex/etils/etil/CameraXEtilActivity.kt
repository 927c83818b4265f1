/*
 * Shows the layout held by CameraXEtil and, when its camera flag is on, checks the camera
 * permission and asks for it if it is missing. Once the permission is granted, it gets the
 * ProcessCameraProvider through a future and binds the preview and imageCapture use cases to this
 * activity's lifecycle. The capture button wired in initListeners calls takePhoto. takePhoto
 * writes a timestamped JPEG into outputDirectory and passes the saved file to
 * MediaScannerConnection. imageCapture is assigned only when the provider future completes, so
 * taps before then do nothing.
 */
package com.alrenex.etils.etil

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.webkit.MimeTypeMap
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import com.alrenex.etils.setBouncyClickListener
import com.google.common.util.concurrent.ListenableFuture
import app.bridge.c_2
import kn.a_2
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import x.g0_2
import x.j0_2
import x.s_2
import x.v0_2
import z.s0_2

class CameraXEtilActivity : c_2() {

  /**
   * Assigned in onCreate before any button listener can fire; takePhoto resolves every photo path
   * against it.
   */
  private lateinit var outputDirectory: File
  private var cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()

  /**
   * Stays null until onCameraProviderReady runs; takePhoto returns early while it is null.
   */
  private var imageCapture: g0_2? = null

  /**
   * Goes down to milliseconds, so two captures within the same second still get distinct file
   * names.
   */
  private val FILENAME_FORMAT = "yyyy-MM-dd-HH-mm-ss-SSS"
  /**
   * Echoed back in onRequestPermissionsResult, where it is used to ignore results for other
   * requests.
   */
  private val REQUEST_CODE_PERMISSIONS = 10

  private val REQUIRED_PERMISSIONS = mutableListOf(Manifest.permission.CAMERA).toTypedArray()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(CameraXEtil.rootView)

    outputDirectory = FileEtil.getOutputDirectory(this, CameraXEtil.appName)

    initListeners()
    // If the camera flag is off, no permission is requested and the camera is never bound.
    if (CameraXEtil.isCameraEnabled) {
      initCameraOrRequestPermissions()
    }
    if (CameraXEtil.isGalleryEnabled) {
    }

  }

  // def ^initCameraOrRequestPermissions
  private fun initCameraOrRequestPermissions() {
    // When the permission is missing, the flow continues asynchronously in
    // onRequestPermissionsResult instead of here.
    if (isAllPermissionsGranted()) {
      initCamera()
    } else {
      ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS)
    }
  }

  // def ^initCamera
  private fun initCamera() {
    val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

    // The listener runs on the main executor because bindToLifecycle has to be called on the main
    // thread; by then the future is complete, so get() does not block.
    cameraProviderFuture.addListener(
        { onCameraProviderReady(cameraProviderFuture, this) },
        ContextCompat.getMainExecutor(this)
    )
  }

  // def onCameraProviderReady
  companion object {
    fun onCameraProviderReady(cameraProviderFuture: ListenableFuture<*>, activity: CameraXEtilActivity) {
      // Used to bind the lifecycle of cameras to the lifecycle owner
      val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get() as ProcessCameraProvider

      // Preview
      val preview: v0_2 = v0_2.b_2().c()
      // Needs CameraXEtil.viewFinder to be set before the provider is ready; the !! throws if it
      // is null.
      preview.y(CameraXEtil.viewFinder!!.surfaceProvider)

      // ImageCapture
      val builder: g0_2.g_2 = g0_2.g_2()
      builder.a.C(s0_2.z_3, 1)
      // Stored on the activity so that takePhoto, an instance method, can use it after this
      // companion function returns.
      activity.imageCapture = builder.c()

      // Select back camera as a default
      val cameraSelector: s_2 = s_2.c

      // A failed bind is caught, so the activity stays open without a camera; the exception goes
      // to a_2.a.c with a message.
      try {
        cameraProvider.c()

        // Bind use cases to camera
        cameraProvider.bindToLifecycle(
            activity,
            cameraSelector,
            preview,
            activity.imageCapture,
        )

      } catch (exc: Exception) {
        a_2.a.c(exc, "Use case binding failed")
      }
    }

    /**
     * Scan-completion callback from takePhoto; only the content Uri goes into the message.
     */
    fun logMediaScanned(contentUri: Uri?, path: String?) {
      a_2.a.a("Image capture scanned into media store: $contentUri")
    }
  }

  // def ^isAllPermissionsGranted()
  private fun isAllPermissionsGranted() = REQUIRED_PERMISSIONS.all {
    // all() is true only if every entry is granted; with the single-entry array this is just the
    // CAMERA check.
    return@all ContextCompat.checkSelfPermission(
        baseContext,
        it
    ) == PackageManager.PERMISSION_GRANTED
  }

  // def ^takePhoto
  private fun takePhoto() {
    // Get a stable reference of the modifiable image capture use case
    val imageCapture = imageCapture ?: return

    // Create time stamped name.
    val name = SimpleDateFormat(
        FILENAME_FORMAT,
        Locale.getDefault()
    ).format(System.currentTimeMillis()) + ".jpg"

    // Create output file to hold the image
    val photoFile = File(outputDirectory, name)

    // Create output options object which contains the output file
    val outputOptions = g0_2.n_2(photoFile)

    // Set up image capture listener, which is triggered after photo has
    // been taken
    imageCapture.G(
        outputOptions,
        ContextCompat.getMainExecutor(this),
        object : g0_2.m_2 {
          // CrashEtil shows the toast only in debug builds; otherwise the failure is only logged.
          override fun onError(exc: j0_2) {
            CrashEtil.logAndShowToast("Failed to capture photo: ${exc.message}")

          }

          override fun onImageSaved(output: g0_2.o_2) {
            // Built from the captured photoFile rather than from output, so it is always a file
            // Uri.
            val savedUri = Uri.fromFile(photoFile)
            a_2.a.a("Saved photo with filename: $name and $savedUri")

            // The MIME type comes from the file extension, so "jpg" maps to "image/jpeg" for the
            // scanner.
            MediaScannerConnection.scanFile(
                this@CameraXEtilActivity,
                arrayOf(savedUri.toFile().absolutePath),
                arrayOf(MimeTypeMap.getSingleton().getMimeTypeFromExtension(savedUri.toFile().extension)),
                { path, uri -> logMediaScanned(uri, path) }
            )

          }
        })
  }

  // def ^initListeners
  private fun initListeners() {

    if (CameraXEtil.isCameraEnabled) {
      // A null button just leaves capture unwired and raises no error.
      CameraXEtil.captureButton?.let { captureButton ->
        captureButton.setBouncyClickListener {
          takePhoto()
        }

      }
    }

  }

  // def onDestroy
  override fun onDestroy() {
    super.onDestroy()
    cameraExecutor.shutdown()
  }

  // def onRequestPermissionsResult
  override fun onRequestPermissionsResult(
      requestCode: Int,
      permissions: Array<out String>,
      grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    if (requestCode == REQUEST_CODE_PERMISSIONS) {
      // Re-checks the live permission state rather than reading grantResults.
      if (isAllPermissionsGranted()) {
        initCamera()
      } else {
        // After a denial the camera stays unbound; only a later onCreate or a new request path can
        // bind it.
        Etil.showToast(this, "Permissions not granted by the user")
      }
    }
  }

}
