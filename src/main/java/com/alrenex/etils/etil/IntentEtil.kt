package com.alrenex.etils.etil

import android.app.Activity
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

object IntentEtil {

  @JvmStatic
  fun getEmailIntent(email: String, subject: String, body: String? = null): Intent {
    val intent = Intent(Intent.ACTION_SEND)
    intent.data = Uri.parse("mailto:$email")
    intent.type = "text/html"
    intent.putExtra(Intent.EXTRA_SUBJECT, subject)
    intent.putExtra(Intent.EXTRA_TEXT, body)
    // EXTRA_EMAIL takes an array of addresses, so the single address is wrapped in one.
    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
    // The chooser makes the user pick an app on every call, with "Email this" as its title.
    return Intent.createChooser(intent, "Email this")
  }

  @JvmStatic
  fun getShareTextIntent(text: String?, titleForShareIntent: String?): Intent {
    val shareIntent = Intent()
    shareIntent.type = "text/plain"
    shareIntent.action = Intent.ACTION_SEND
    shareIntent.putExtra(Intent.EXTRA_TEXT, text)
    return Intent.createChooser(shareIntent, titleForShareIntent)
  }

  /**
   * Launches the application with the given package name, as opposed to `getLaunchAppIntent()`
   * which only returns this app's launch intent
   */
  @JvmStatic
  fun launchApplication(activity: Activity, packageManager: PackageManager, packageName: String) {
    val launchAppIntent = packageManager.getLaunchIntentForPackage(packageName) ?: return
    activity.startActivity(launchAppIntent)
  }

  /**
   * This method tries to open the Google Play Store listing page for the specified package. It
   * attempts to navigate in the following order, if it fails:
   *
   *
   * (market:// URI scheme)
   *
   *
   * (https:// URL hosted web page)
   */
  @JvmStatic
  fun launchPlayStoreListing(activity: Activity, packageName: String) {
    try { // market:// URI scheme
      val openInAppStoreIntent = Intent(
          Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")
      )
      // FLAG_ACTIVITY_NEW_TASK opens the listing in its own task rather than on top of this
      // activity.
      openInAppStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      activity.startActivity(openInAppStoreIntent)
    } catch (e: ActivityNotFoundException) {
      // https:// URL hosted web page
      val openInBrowserIntent = Intent(
          Intent.ACTION_VIEW,
          Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
      )
      openInBrowserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      activity.startActivity(openInBrowserIntent)
    }
  }

  @JvmStatic
  fun launchWebsite(activity: Activity, url: String) {
    val launchIntent = Intent(Intent.ACTION_VIEW)
    launchIntent.data = Uri.parse(url)
    activity.startActivity(launchIntent)
  }

  @JvmStatic
  fun launchYouTube(activity: Activity, videoId: String) {
    val intent1 = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$videoId"))
    val intent2 = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("http://www.youtube.com/watch?v=$videoId")
    )

    // The vnd.youtube scheme is tried first. If no app handles it, the watch URL is opened by
    // whatever handles http links.
    try {
      activity.startActivity(intent1)
    } catch (ex: ActivityNotFoundException) {
      activity.startActivity(intent2)
    }
  }

  /** Returns this app's launch intent without launching it  */
  fun getLaunchAppIntent(context: Context): Intent {
    // Throws NullPointerException if this package has no launcher activity.
    return context.packageManager
        .getLaunchIntentForPackage(context.applicationContext.packageName)!!
  }

  // FLAG_UPDATE_CURRENT lets a new intent's extras replace those of an existing
  // pending intent instead of keeping the old data.
  fun getPendingActivityIntent(context: Context, intent: Intent): PendingIntent {
    // Request code 0 is shared by every call, so intents that match under filterEquals reuse one
    // PendingIntent. FLAG_UPDATE_CURRENT then swaps in the newest extras. Apps targeting API 31 or
    // above must state mutability, hence FLAG_IMMUTABLE.
    return PendingIntent.getActivity(
        /*context=*/context,
        /*request_code=*/0,
        /*intent=*/intent,
        /*flags=*/PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
  }

  fun getPendingBroadcastIntent(
      context: Context, intent: Intent,
      isMutable: Boolean = false
  ): PendingIntent {
    // Use mutable only when the sender must be able to fill in the intent when it fires. Otherwise
    // it stays immutable.
    val flags = (if (isMutable) {
      PendingIntent.FLAG_MUTABLE
    } else {
      PendingIntent.FLAG_IMMUTABLE
    }) or PendingIntent.FLAG_UPDATE_CURRENT
    return PendingIntent.getBroadcast( /*context=*/context,
        /*request_code=*/0,
        /*intent=*/intent,
        /*flags=*/flags
    )
  }

  /** Share a file through a FileProvider content URI  */
  fun getShareFileIntent(context: Context, titleForIntent: String, file: File): Intent {
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "*/*" // TODO: Match this more specifically to what file we're sharing

    intent.putExtra(Intent.EXTRA_SUBJECT, titleForIntent)

    val applicationId = context.packageName
    // The authority must match a FileProvider declared as "<packageName>.provider". getUriForFile
    // throws IllegalArgumentException for a file outside that provider's configured paths.
    val contentUri = FileProvider.getUriForFile(
        context,
        "$applicationId.provider",
        file
    )

    /** Attach URI for data  */
    intent.putExtra(Intent.EXTRA_STREAM, contentUri)
    return Intent.createChooser(intent, titleForIntent)
  }

  fun getShareImageIntent(uri: Uri, titleForShareIntent: String?): Intent {
    val shareIntent = Intent()
    shareIntent.type = "image/jpeg"
    shareIntent.action = Intent.ACTION_SEND
    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
    return Intent.createChooser(shareIntent, titleForShareIntent)
  }

  fun getShareVideoIntent(uri: Uri, titleForShareIntent: String?): Intent {
    val videoShareIntent = Intent()
    videoShareIntent.type = "video/mp4"
    videoShareIntent.action = Intent.ACTION_SEND
    videoShareIntent.putExtra(Intent.EXTRA_SUBJECT, "Video Subject")
    videoShareIntent.putExtra(Intent.EXTRA_TITLE, "Video Title")
    videoShareIntent.putExtra(Intent.EXTRA_STREAM, uri)
    return Intent.createChooser(videoShareIntent, titleForShareIntent)
  }
}
