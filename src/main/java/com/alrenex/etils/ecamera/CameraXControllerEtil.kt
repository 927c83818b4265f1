/*
 * Drives CameraX preview and still capture for one FragmentActivity. onStartCamera stores the view
 * finder, an optional capture button and a callback, then binds at once if CAMERA permission is
 * held or requests it; in that case the activity must forward onRequestPermissionsResult. Binding
 * waits on the ProcessCameraProvider future on the main executor, unbinds everything and binds a
 * Preview plus a fresh ImageCapture to the activity lifecycle. Each capture writes a timestamped
 * JPEG into the output directory, calls the callback and adds the file to the media store.
 * onDestroy shuts down the executor that the save callbacks use.
 */
package com.alrenex.etils.ecamera

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.view.View
import android.webkit.MimeTypeMap
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.MeteringPoint
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.fragment.app.FragmentActivity
import com.alrenex.etils.etil.CrashEtil
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.FileEtil
import com.alrenex.etils.setBouncyClickListener
import com.google.common.util.concurrent.ListenableFuture
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import z.s0_2

class CameraXControllerEtil (private val activity: FragmentActivity, appName: String) {

  interface Callback {
    fun onCaptured(captureButtonId: String?, uri: Uri, photoFile: File)
  }

  /**
   * This is assigned only by a successful bind, so calling focus before that throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var camera: Camera
  private var captureButton: View? = null
  private lateinit var viewFinder: PreviewView

  /**
   * Runs the focus restart listener and the image save callbacks.
   */
  private val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()
  private val outputDirectory: File = FileEtil.getOutputDirectory(activity, appName)

  /**
   * Null until the first bind and replaced by a new instance on every rebind; takePhoto does
   * nothing while it is null.
   */
  private var imageCapture: ImageCapture? = null
  private var callback: Callback? = null
  /**
   * Starts false before any bind, so the first reverseCamera call picks the back camera.
   */
  private var isBackCamera: Boolean = false

  private fun initListeners() {
    // Only set the on click listener if a capture button has been passed
    captureButton?.apply {
      setBouncyClickListener {
        takePhoto()
      }
    }
  }

  private fun initCamera() {
    bindCameraUseCases()
  }

  /**
   * The id comes back in Callback.onCaptured so callers can tell triggers apart, while button
   * clicks pass null.
   */
  fun capture(captureButtonId: String) {
    takePhoto(captureButtonId = captureButtonId)
  }

  /**
   * Starting only after the cancel future completes keeps the new action from being cancelled by
   * it. disableAutoCancel holds focus and metering on that point until the next cancel.
   */
  fun focus(autoFocusPoint: MeteringPoint) {
    // Cancel any running focus before starting a new one without auto-cancel
    camera.cameraControl
      .cancelFocusAndMetering()
      .addListener({
        camera.cameraControl
          .startFocusAndMetering(
            FocusMeteringAction.Builder(autoFocusPoint)
              .disableAutoCancel()
              .build())
      }, cameraExecutor)
  }

  fun onDestroy() {
    cameraExecutor.shutdown()
  }

  private fun isAllPermissionsGranted() = REQUIRED_PERMISSIONS.all {
    ContextCompat.checkSelfPermission(activity.getBaseContext(), it) == PackageManager.PERMISSION_GRANTED
  }

  /**
   * Only REQUEST_CODE_PERMISSIONS is handled; grantResults is not read, and the permissions are
   * checked again instead.
   */
  fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    when (requestCode) {
      REQUEST_CODE_PERMISSIONS -> {
        if (isAllPermissionsGranted()) {
          initCamera()
        } else {
          Etil.showToast(activity, "Permissions not granted by the user")
        }
      }
    }
  }

  /**
   * Must run before reverseCamera or focus, since it sets viewFinder, which every bind reads.
   */
  fun onStartCamera(viewFinder: PreviewView, captureButton: View? = null, callback: Callback? = null) {
    this.viewFinder = viewFinder
    this.captureButton = captureButton
    this.callback = callback
    initListeners()
    startCameraOrRequestPermissions()
  }

  private fun startCameraOrRequestPermissions() {
    // Request camera permissions
    if (isAllPermissionsGranted()) {
      initCamera()
    } else {
      ActivityCompat.requestPermissions(
        activity, REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS)
    }
  }

  fun reverseCamera() {
    // Toggles relative to the last bound selector: after a back-camera bind it binds the front
    // camera, otherwise the back one.
    val newCameraSelector = if (isBackCamera) CameraSelector.DEFAULT_FRONT_CAMERA else CameraSelector.DEFAULT_BACK_CAMERA
    bindCameraUseCases(newCameraSelector)
  }

  private fun bindCameraUseCases(cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA) {

    val cameraProviderFuture = ProcessCameraProvider.getInstance(activity)

    // The listener runs on the main executor, where CameraX expects bindToLifecycle to be called.
    cameraProviderFuture.addListener(
      Runnable {
        bindCameraWhenReady(cameraProviderFuture, cameraSelector)
      },
      ContextCompat.getMainExecutor(activity)
    )
  }

  private fun takePhoto(captureButtonId: String? = null) {

    // Each call runs on a new thread that reads imageCapture, so a capture made before binding
    // finishes returns without any callback.
    val runnable = Runnable {
      val imageCapture = imageCapture ?: return@Runnable
      // The name has millisecond resolution, so two captures within the same millisecond get the
      // same file name.
      val filename = SimpleDateFormat(FILENAME_FORMAT, Locale.getDefault()).format(System.currentTimeMillis()) + ".jpg"
      val photoFile = File(outputDirectory, filename)

      val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile)
        .build()

      // Save callbacks run on cameraExecutor, so Callback.onCaptured is called off the main
      // thread.
      imageCapture.takePicture(outputOptions, cameraExecutor,
      object : ImageCapture.OnImageSavedCallback {
        // Failures only reach CrashEtil, and Callback.onCaptured is not called.
        override fun onError(exc: ImageCaptureException) {
          CrashEtil.logAndShowToast("Failed to capture photo: " + exc.message)
        }

        override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
          val uri = Uri.fromFile(photoFile)
          kn.a_2.a.a("Saved photo with filename: $filename and $uri")

          callback?.onCaptured(captureButtonId, uri, photoFile)

          // The MIME type is looked up from the file extension, which is jpg here.
          MediaScannerConnection.scanFile(
            activity,
            arrayOf(uri.toFile().getAbsolutePath()),
            arrayOf(
              MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                uri.toFile().extension))
          ) { _, scannedUri -> kn.a_2.a.a("Image capture scanned into media store: $scannedUri") }
        }
      })
    }

    Thread(runnable).start()
  }

  companion object {
    private const val FILENAME_FORMAT = "yyyy-MM-dd-HH-mm-ss-SSS"
    /**
     * Must differ from any other permission request code the activity uses, since
     * onRequestPermissionsResult filters on it.
     */
    private const val REQUEST_CODE_PERMISSIONS = 10
    private val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
  }

  private fun bindCameraWhenReady(cameraProviderFuture: ListenableFuture<ProcessCameraProvider>, cameraSelector: CameraSelector) {
    // The future has already completed when this listener runs, so get does not block.
    val cameraProvider = cameraProviderFuture.get()

    // Preview
    val preview = Preview.Builder()
      .build()
      .apply {
        setSurfaceProvider(viewFinder.surfaceProvider)
      }

    // ImageCapture
    imageCapture = ImageCapture.Builder()
      .apply {
        mutableConfig.insertOption(s0_2.z_3, 1)
      }
      .build()

    try {
      // Unbind use cases before rebinding
      cameraProvider.unbindAll()

      // Compares with DEFAULT_BACK_CAMERA by equality, so any other selector counts as not back.
      isBackCamera = cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA

      // Bind use cases to camera
      camera = cameraProvider.bindToLifecycle(
        activity, cameraSelector, preview, imageCapture
      )
    } catch (exc: Exception) {
      kn.a_2.a.c(exc, "Use case binding failed: ${exc.message}")
    }
  }

}
