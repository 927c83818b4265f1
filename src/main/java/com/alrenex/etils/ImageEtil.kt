/*
 * Loads images from a URI string with Glide in two ways. downloadBitmap blocks the calling thread
 * until a Bitmap is decoded and returns it. loadImage starts an asynchronous load into an
 * ImageView, optionally showing a spinning placeholder. Both log failures and report them through
 * an optional callback. Their listeners return false, so Glide still handles each result itself.
 */
package com.alrenex.etils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.alrenex.etils.etil.dpToPx
import timber.log.Timber

object ImageEtil {

  /**
   * Synchronously downloads the bitmap at [uri] with Glide. Returns null if [uri] is null or
   * the download fails.
   */
  fun downloadBitmap(context: Context,
                             uri: String?,
                             loadFailedCallback: (() -> Unit)? = null): Bitmap? {
    // A null uri returns null without invoking loadFailedCallback.
    if (uri == null) {
      return null
    }
    var bitmap: Bitmap? = null
    // submit().get() waits on the calling thread until the load completes or fails.
    try {
      bitmap = Glide
          .with(context)
          .asBitmap()
          .load(uri)
          .placeholder(android.R.drawable.progress_indeterminate_horizontal)
          .error(android.R.drawable.stat_notify_error)
          .listener(
          object : RequestListener<Bitmap> {
            override fun onLoadFailed(e: GlideException?,
                                      model: Any?,
                                      target: Target<Bitmap>?,
                                      isFirstResource: Boolean): Boolean {
              Timber.e("Load failed for glide trying to get bitmap for uri: " + uri)
              e?.printStackTrace()
              loadFailedCallback?.invoke()
              // Returning false passes the failure on to the future, so get throws and the catch
              // below leaves bitmap null.
              return false
            }

            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
              return false
            }
          })
          .submit()
          .get()
    } catch(t: Throwable) {
      // This catches the failure thrown by get as well as errors raised while building the
      // request; either way the method returns null.
      Timber.e("Error while downloading bitmap with glide: " + t.message)
      t.printStackTrace()
    }
    return bitmap
  }

  fun loadImage(imageView: ImageView,
                uri: String?,
                loadingSpinnerFgColor: Int? = null,
                shouldShowLoadingSpinner: Boolean = true,
                onError: (() -> Unit)? = null,
                ) {
    // The spinner is built even when shouldShowLoadingSpinner is false, but it is only used as the
    // placeholder when that flag is true.
    val circularProgressDrawable = CircularProgressDrawable(imageView.context)
    if (loadingSpinnerFgColor != null) {
      circularProgressDrawable.colorFilter = PorterDuffColorFilter(loadingSpinnerFgColor, PorterDuff.Mode.SRC_ATOP)
    }
    val strokeWidthDpValue = 1f.dpToPx
    circularProgressDrawable.run {
      // Spinner ring: stroke width, round stroke cap and center radius
      strokeWidth = strokeWidthDpValue
      strokeCap = Paint.Cap.ROUND
      centerRadius = 15f.dpToPx
      // The drawable animates only after start is called.
      start()
    }
    if (uri == null) {
      // For a null uri, onError runs at once on the caller's thread, and the image view is not
      // changed.
      onError?.invoke()
    } else {
      Timber.d("Trying to load uri: " + uri)
      try {
        Glide
          .with(imageView.context)
          .load(uri)
          .apply {
            if (shouldShowLoadingSpinner) {
              placeholder(circularProgressDrawable)
            }
          }
          .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?,
                                      model: Any?,
                                      target: Target<Drawable>?,
                                      isFirstResource: Boolean): Boolean {
              Timber.d("Failed to load uri: " + uri)
              // onError is posted to the view's message queue, so it runs on the main thread after
              // this listener returns.
              imageView.post {
                onError?.invoke()
              }
              // Returning false lets Glide notify the image view's target of the failure as usual.
              return false
            }

            override fun onResourceReady(resource: Drawable?,
                                         model: Any?,
                                         target: Target<Drawable>?,
                                         dataSource: DataSource?,
                                         isFirstResource: Boolean): Boolean {
              return false
            }
          })
          .into(imageView)
      } catch (e: IllegalArgumentException) {
        // An IllegalArgumentException from Glide, for example from with on a destroyed activity,
        // is logged instead of thrown.
        Timber.e("Error while trying to load image in activity: " + e.message)
        e.printStackTrace()
      }
    }
  }
}
