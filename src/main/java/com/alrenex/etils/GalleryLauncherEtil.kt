/*
 * Lets the user pick one image from the gallery, copies it into the activity's files directory,
 * and passes both the source Uri and the copy's path to the listener. onCreate registers a picker
 * launcher and a permission launcher. launch chooses between them by API level and permission
 * state, and a granted permission goes straight on to the picker.
 */
package com.alrenex.etils

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.content.ContentResolver
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.alrenex.etils.etil.FileEtil
import timber.log.Timber
import java.io.File

/**
 * [onCreate] should be called within the onCreate of a Fragment or Activity, since it registers
 * the activity result launchers.
 *
 * The listener param gives a callback notification when the user finished with the
 * gallery picker, along with the temporary file path of the picked image.
 */
class GalleryLauncherEtil(
  private val activity: Activity,
  private val activityResultCaller: ActivityResultCaller,
  private val listener: Listener
) {

  /**
   * Both launchers are set only in onCreate; calling launch before it throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var getContentLauncher: ActivityResultLauncher<String>
  private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

  private val activityFilesDir = activity.filesDir
  private val contentResolver = activity.contentResolver
  private val context = activity
  private val imageMimeType = "image/*"

  interface Listener {
    fun onGalleryFinished(srcUri: Uri, localImagePath: String)
  }

  fun launch() {
    when {
      // From API 33 the picker opens without asking for READ_EXTERNAL_STORAGE.
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
        getContentLauncher.launch(imageMimeType)
      }
      ContextCompat.checkSelfPermission(
        context,
        READ_EXTERNAL_STORAGE
      ) == PackageManager.PERMISSION_GRANTED -> {
        // Even when the permission is granted, a rationale flag sends the flow through the
        // permission request, whose callback then opens the picker.
        if (activity.shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
          requestPermissionLauncher.launch(READ_EXTERNAL_STORAGE)
        } else {
          getContentLauncher.launch(imageMimeType)
        }
      }
      else -> {
        requestPermissionLauncher.launch(READ_EXTERNAL_STORAGE)
      }
    }
  }

  fun onCreate() {
    // A null Uri, as when the picker is dismissed, ends the callback without calling the listener.
    getContentLauncher = activityResultCaller.registerForActivityResult(ActivityResultContracts.GetContent()) { srcUri: Uri? ->
      if (srcUri == null) return@registerForActivityResult
      // The picked content is copied locally through the content resolver, so the listener gets a
      // file path and not only the Uri.
      val localImagePath = FileEtil.saveTemporaryFile_internalStorage(
        contentResolver = contentResolver,
        srcUri = srcUri,
        tempDir = activityFilesDir
      ).path
      listener.onGalleryFinished(srcUri, localImagePath)
    }
    requestPermissionLauncher = activityResultCaller.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
      if (isGranted) {
        Timber.d("Permission was granted for camera")
        getContentLauncher.launch(imageMimeType)
      } else {
        // A denial only logs; the listener is not called.
        Timber.d("Permission was rejected for camera")
      }
    }
  }
}
