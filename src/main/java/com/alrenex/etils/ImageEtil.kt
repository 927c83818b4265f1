package com.alrenex.etils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.alrenex.etils.etil.dpToPx
import i4.h_2
import j4.f_2
import o2.d_2
import s3.a_2
import u3.s_2

object ImageEtil {

  /**
   * Synchronously downloads the bitmap at [uri] with Glide. Returns null if [uri] is null or
   * the download fails.
   */
  fun downloadBitmap(context: Context,
                             uri: String?,
                             loadFailedCallback: (() -> Unit)? = null): Bitmap? {
    if (uri == null) {
      return null
    }
    var bitmap: Bitmap? = null
    try {
      // submit().get() blocks until the load ends, so this must run off the main thread.
      bitmap = Glide
          .with(context)
          .asBitmap()
          .load(uri)
          .placeholder(android.R.drawable.progress_indeterminate_horizontal)
          .error(android.R.drawable.stat_notify_error)
          .listener(
          object : h_2<Bitmap> {
            // Runs before get() throws, so the callback fires and the method still returns null.
            override fun onLoadFailed(e: s_2?,
                                      model: Any?,
                                      target: f_2<Bitmap>?,
                                      isFirstResource: Boolean): Boolean {
              kn.a_2.a.d("Load failed for glide trying to get bitmap for uri: " + uri)
              e?.printStackTrace()
              loadFailedCallback?.invoke()
              return false
            }

            override fun onResourceReady(resource: Bitmap?, model: Any?, target: f_2<Bitmap>?, dataSource: a_2?, isFirstResource: Boolean): Boolean {
              return false
            }
          })
          .submit()
          .get()
    } catch(t: Throwable) {
      // Any failure, including interruption, leaves bitmap null.
      kn.a_2.a.d("Error while downloading bitmap with glide: " + t.message)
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
    val circularProgressDrawable = d_2(imageView.context)
    if (loadingSpinnerFgColor != null) {
      // SRC_ATOP recolors only the spinner's drawn pixels.
      circularProgressDrawable.colorFilter = PorterDuffColorFilter(loadingSpinnerFgColor, PorterDuff.Mode.SRC_ATOP)
    }
    val strokeWidthDpValue = 1f.dpToPx
    circularProgressDrawable.run {
      // Spinner ring: stroke width, round stroke cap and center radius
      val ring = a_5
      ring.h = strokeWidthDpValue
      ring.b.strokeWidth = strokeWidthDpValue
      invalidateSelf()
      ring.b.strokeCap = Paint.Cap.ROUND
      invalidateSelf()
      ring.q = 15f.dpToPx
      invalidateSelf()
      // Started here so the spinner animates as soon as it is shown as the placeholder.
      start()
    }
    if (uri == null) {
      // No request is made for a null uri; onError runs at once on the calling thread.
      onError?.invoke()
    } else {
      kn.a_2.a.a("Trying to load uri: " + uri)
      try {
        // Glide.with throws IllegalArgumentException for a destroyed activity, which is caught
        // below.
        Glide
          .with(imageView.context)
          .load(uri)
          .apply {
            if (shouldShowLoadingSpinner) {
              placeholder(circularProgressDrawable)
            }
          }
          .listener(object : h_2<Drawable> {
            override fun onLoadFailed(e: s_2?,
                                      model: Any?,
                                      target: f_2<Drawable>?,
                                      isFirstResource: Boolean): Boolean {
              kn.a_2.a.a("Failed to load uri: " + uri)
              // Posted so onError runs on the view's thread after Glide's failure handling
              // returns.
              imageView.post {
                onError?.invoke()
              }
              // False lets Glide still apply its own failure handling to the target.
              return false
            }

            override fun onResourceReady(resource: Drawable?,
                                         model: Any?,
                                         target: f_2<Drawable>?,
                                         dataSource: a_2?,
                                         isFirstResource: Boolean): Boolean {
              // False lets Glide set the drawable into imageView.
              return false
            }
          })
          .into(imageView)
      } catch (e: IllegalArgumentException) {
        kn.a_2.a.d("Error while trying to load image in activity: " + e.message)
        e.printStackTrace()
      }
    }
  }
}
