/*
 * Builds GradientDrawable backgrounds (plain, top-to-bottom gradient, press-aware, rounded) and
 * renders a tinted drawable resource to a Bitmap. Corner radii and bitmap size go through the
 * dpToPx helpers before use.
 */
package com.alrenex.etils.etil

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable

import com.alrenex.etils.eui.ColorImageView

object DrawableEtil {
  fun getLinearGradientDrawable(startColor: Int, endColor: Int): GradientDrawable {
    val gradientDrawable = GradientDrawable()
    gradientDrawable.setColors(intArrayOf(startColor, endColor))
    gradientDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
    return gradientDrawable
  }

  /**
   * ColorStateList picks the first state set that matches, and the empty set matches any state, so
   * it must stay last or the pressed color would never show.
   */
  private fun getPressedColorStateList(backgroundColor: Int, pressedColor: Int): ColorStateList {
    return ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()),
        intArrayOf(pressedColor, backgroundColor)
    )
  }

  /**
   * Resolves both color resource ids without a theme, then delegates to the color-int overload.
   */
  fun getPressStateBackgroundDrawable(c: Context, backgroundColorRes: Int, pressColorRes: Int): GradientDrawable {
    val res = c.resources
    return getPressStateBackgroundDrawable(res.getColor(backgroundColorRes), res.getColor(pressColorRes))
  }

  fun getPressStateBackgroundDrawable(backgroundColor: Int, pressColor: Int): GradientDrawable {
    val drawable = GradientDrawable()
    // A ColorStateList fill lets the drawable switch color whenever the view's state includes
    // pressed.
    drawable.color = getPressedColorStateList(backgroundColor, pressColor)
    return drawable
  }

  fun getRoundedCornerDrawable(cornerRadiusDp: Int, color: Int): GradientDrawable {
    val pixelRadiusSize: Int = Etil.dpToPx(cornerRadiusDp)
    val drawable = GradientDrawable()
    drawable.setColor(color)
    drawable.cornerRadius = pixelRadiusSize.toFloat()
    return drawable
  }

  /**
   * Reuses the top-to-bottom gradient and only adds the radius.
   */
  fun getRoundedCornerLinearGradientDrawable(startColor: Int, endColor: Int, cornerRadiusDp: Int): GradientDrawable {
    val linearGradientDrawable = getLinearGradientDrawable(startColor, endColor)
    linearGradientDrawable.cornerRadius = Etil.dpToPx(cornerRadiusDp).toFloat()
    return linearGradientDrawable
  }

  fun getBitmapFromDrawableResource(context: Context, drawableResource: Int, tintColor: Int, size: Int): Bitmap {
    val fab = ColorImageView(context)
    fab.setImageResource(drawableResource)
    fab.isDrawingCacheEnabled = true
    fab.setCustomColor(tintColor)
    val sizePx: Int = size.dpToPx
    // Laying out a sizePx square gives the view bounds, so the cached bitmap has that size instead
    // of zero.
    fab.layout(0, 0, sizePx, sizePx)
    return fab.drawingCache
  }

}
