package com.alrenex.etils.etil

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat

class PermissionsEtil(
  private val context: Context,
  private val activity: Activity,
) {

  private var notificationPermissionLauncher: ActivityResultLauncher<String>? = null

  /**
   * Call this before the activity starts, as registerForActivityResult requires. The cast throws
   * if the activity is not an ActivityResultCaller.
   */
  fun registerActivity() {
    // On Android 13 (TIRAMISU) there's a dialog that asks the user if they want to allow notifications
    // On older Android versions that dialog doesn't show but then the system will automatically permit notifications
    notificationPermissionLauncher = (activity as ActivityResultCaller).registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
      if (isGranted) {
        Etil.showToast(context, "Notification permission granted")
      } else {
        // POST_NOTIFICATIONS only exists from API 33, so it is guarded the same way as the
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)
        }
      }
    }
  }

  /**
   * Rather than always asking for notification permissions on startup,
   * it is preferred that you wait until it is more relevant to your app.
   *
   * Still, this is where you initialize the prompts if you want.
   */
  fun requestNotificationPermission() {

    // If on Android 13+ then ask for push notification permission
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      // Nothing is requested if registerActivity has not run yet.
      notificationPermissionLauncher?.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

  }
}
