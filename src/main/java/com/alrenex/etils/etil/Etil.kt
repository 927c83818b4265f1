package com.alrenex.etils.etil

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.view.Gravity
import android.widget.Toast
import com.alrenex.etils.Toaster
import com.alrenex.etils.databinding.CustomToastViewBinding
import com.alrenex.etils.extensions.layoutInflater
import kotlin.math.ceil
import kotlin.math.max

/**
 * General helpers: dp conversion, toasts, value mapping and clamping.
 */
object Etil {

  @JvmStatic
  fun dpToPx(dp: Int): Int = dp.dpToPx

  /**
   * Replaces the toast still showing, so repeated calls don't queue up.
   */
  @JvmStatic
  fun showToast(context: Context, text: String?) {
    Toaster.getCurrentToast()?.cancel()
    val toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
    Toaster.setCurrentToast(toast)
    toast.show()
  }

  /**
   * A toast with the custom_toast_view layout, placed by gravity and offsets in pixels.
   */
  @JvmStatic
  @JvmOverloads
  fun showCustomToast(
    context: Context,
    text: String,
    duration: Int = Toast.LENGTH_SHORT,
    gravity: Int = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
    offsetX: Int = 0,
    offsetY: Int = 0
  ) {
    val binding = CustomToastViewBinding.inflate(context.layoutInflater)
    binding.customToastText.text = text
    Toaster.getCurrentToast()?.cancel()
    val toast = Toast(context)
    toast.duration = duration
    toast.view = binding.root
    toast.setGravity(gravity, offsetX, offsetY)
    Toaster.setCurrentToast(toast)
    toast.show()
  }

  /**
   * Maps value from the input range onto the output range linearly, without clamping. For example
   * 5 in 0..10 maps to 50 in 0..100.
   */
  @JvmStatic
  fun mapValue(value: Number, inMin: Number, inMax: Number, outMin: Number, outMax: Number): Float {
    val inStart = inMin.toFloat()
    val outStart = outMin.toFloat()
    return outStart + (value.toFloat() - inStart) * (outMax.toFloat() - outStart) / (inMax.toFloat() - inStart)
  }

  /**
   * As mapValue, but the result stays within the output range.
   */
  @JvmStatic
  fun mapValueClamped(value: Float, inputRangeMinX: Float, inputRangeMaxX: Float, outputRangeMinY: Float, outputRangeMaxY: Float): Float {
    val mapped = mapValue(value, inputRangeMinX, inputRangeMaxX, outputRangeMinY, outputRangeMaxY)
    return clamp(mapped, minOf(outputRangeMinY, outputRangeMaxY), maxOf(outputRangeMinY, outputRangeMaxY))
  }

  @JvmStatic
  fun clamp(value: Int, min: Int, max: Int): Int = maxOf(min, minOf(value, max))

  @JvmStatic
  fun clamp(value: Float, min: Float, max: Float): Float = maxOf(min, minOf(value, max))

  /**
   * Logs the message and always shows it as a toast.
   */
  @JvmStatic
  fun logAndToast(context: Context, message: String) {
    CrashEtil.log(message)
    showToast(context, message)
  }

  /**
   * Draws the text in one line onto a bitmap just big enough for it, e.g. for RemoteViews, which
   * can't use custom fonts. A null text draws nothing.
   */
  @JvmStatic
  fun createTextBitmap(text: String?, typeface: Typeface, color: Int, textSizePx: Int): Bitmap {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
      this.typeface = typeface
      this.color = color
      textSize = textSizePx.toFloat()
    }
    val fontMetrics = paint.fontMetrics
    val width = max(1, ceil(paint.measureText(text.orEmpty())).toInt())
    val height = max(1, ceil(fontMetrics.descent - fontMetrics.ascent).toInt())
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    Canvas(bitmap).drawText(text.orEmpty(), 0f, -fontMetrics.ascent, paint)
    return bitmap
  }
}
