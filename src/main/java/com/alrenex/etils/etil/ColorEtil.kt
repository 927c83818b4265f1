/*
 * Holds stateless helpers for ARGB color ints: alpha scaling, saturation and value adjustments
 * done through Color.colorToHSV and HSVToColor, linear blends between colors, and a luma test for
 * picking a text color. It also reads colors and booleans from theme attributes and holds two
 * lists of color resource ids. Each HSV helper fills a fresh three-element array indexed by the
 * HUE, SATURATION and VALUE constants, changes one slot and converts back. HSVToColor returns an
 * opaque color, so those helpers drop the input alpha.
 */
package com.alrenex.etils.etil

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import com.alrenex.etils.R
import kotlin.random.Random
import androidx.core.graphics.ColorUtils

object ColorEtil {

  /**
   * These are indices into the array filled by colorToHSV, where hue runs 0 to 360 and saturation
   * and value run 0 to 1.
   */
  const val HUE = 0
  const val SATURATION = 1
  const val VALUE = 2

  /**
   * These are resource ids, not color values; a Context must resolve them before they can be
   * drawn.
   */
  val flatUiColorResList: List<Int> = listOf(
      R.color.flatui_red_1,
      R.color.flatui_red_2,
      R.color.flatui_orange_1,
      R.color.flatui_orange_2,
      R.color.flatui_yellow_1,
      R.color.flatui_yellow_2,
      R.color.flatui_teal_1,
      R.color.flatui_teal_2,
      R.color.flatui_green_1,
      R.color.flatui_green_2,
      R.color.flatui_blue_1,
      R.color.flatui_blue_2,
      R.color.flatui_purple_1,
      R.color.flatui_purple_2,
      R.color.flatui_midnightblue_1,
      R.color.flatui_midnightblue_2)

  val bootstrapColorResList: List<Int> = listOf(
      R.color.bootstrap_pink_200,
      R.color.bootstrap_pink_300,
      R.color.bootstrap_pink_400,
      R.color.bootstrap_pink_500,
      R.color.bootstrap_red_200,
      R.color.bootstrap_red_300,
      R.color.bootstrap_red_400,
      R.color.bootstrap_red_500,
      R.color.bootstrap_orange_200,
      R.color.bootstrap_orange_300,
      R.color.bootstrap_orange_400,
      R.color.bootstrap_orange_500,
      R.color.bootstrap_yellow_200,
      R.color.bootstrap_yellow_300,
      R.color.bootstrap_yellow_400,
      R.color.bootstrap_yellow_500,
      R.color.bootstrap_green_200,
      R.color.bootstrap_green_300,
      R.color.bootstrap_green_400,
      R.color.bootstrap_green_500,
      R.color.bootstrap_blue_200,
      R.color.bootstrap_blue_300,
      R.color.bootstrap_blue_400,
      R.color.bootstrap_blue_500,
      R.color.bootstrap_purple_200,
      R.color.bootstrap_purple_300,
      R.color.bootstrap_purple_400,
      R.color.bootstrap_purple_500)

  // def applyAlpha()
  @JvmStatic
  fun applyAlpha(color: Int, alphaPercentage: Float): Int {
    // Scales the existing alpha by a fraction, so 0.5 on alpha 255 gives round(127.5) = 128.
    val alpha = Math.round(alphaPercentage * Color.alpha(color))
    val red = Color.red(color)
    val blue = Color.blue(color)
    val green = Color.green(color)
    // Blue is read before green, but argb still receives the channels in red, green, blue order.
    return Color.argb(alpha, red, green, blue)
  }

  // def applyValueDiff()
  fun applyValueDiff(color: Int, valueDiff: Float): Int {
    val hsv = floatArrayOf(0f, 0f, 0f)
    Color.colorToHSV(color, hsv)
    // Adds the offset with no clamp in this code, so 0.5 + 0.2 gives a value of 0.7.
    hsv[VALUE] += valueDiff
    return Color.HSVToColor(hsv)
  }

  // def applySaturationMultiplier()
  @JvmStatic
  fun applySaturationMultiplier(color: Int, saturationMultiplier: Float): Int {
    val hsv = floatArrayOf(0f, 0f, 0f)
    Color.colorToHSV(color, hsv)
    // Multiplies saturation, so 0.4 × 1.5 gives 0.6.
    hsv[SATURATION] *= saturationMultiplier
    return Color.HSVToColor(hsv)
  }

  // def applyValueMultiplier()
  @JvmStatic
  fun applyValueMultiplier(color: Int, valueMultiplier: Float): Int {
    val hsv = floatArrayOf(0f, 0f, 0f)
    Color.colorToHSV(color, hsv)
    hsv[VALUE] *= valueMultiplier
    return Color.HSVToColor(hsv)
  }

  // def applySaturationValueMultiplier()
  @JvmStatic
  fun applySaturationValueMultiplier(color: Int, saturationMultiplier: Float, valueMultiplier: Float): Int {
    // Saturation is applied first, and the value multiplier then works on that result.
    return applyValueMultiplier(applySaturationMultiplier(color, saturationMultiplier), valueMultiplier)
  }

  // def applyAlpha()
  fun applyAlpha(context: Context, colorResId: Int, alphaPercentage: Float): Int {
    val color = context.getResources().getColor(colorResId)
    return applyAlpha(color, alphaPercentage)
  }

  // def applyColorFilter()
  @JvmStatic
  @JvmOverloads
  fun applyColorFilter(drawable: Drawable, primaryColor: Int, isMutate: Boolean = false) {
    drawable.clearColorFilter()
    // A zero color is transparent. SRC_ATOP with a transparent source leaves the drawable
    // unchanged, whereas SRC_IN would blank it.
    val porterDuffMode = if (primaryColor == 0) PorterDuff.Mode.SRC_ATOP else PorterDuff.Mode.SRC_IN
    if (isMutate) {
      // Ensures all drawables sharing this resource have their own state
      drawable.mutate().setColorFilter(primaryColor, porterDuffMode)
    } else {
      drawable.setColorFilter(primaryColor, porterDuffMode)
    }
  }

  // def getAttrColor()
  @JvmStatic
  fun getAttrColor(context: Context, styleResId: Int): Int {
    // Only one attribute is requested, so index 0 is that attribute; white is returned when it
    // cannot be resolved.
    val a = context.obtainStyledAttributes(intArrayOf(styleResId))
    val color = a.getColor(0, Color.WHITE)
    // The TypedArray is recycled after reading because it is pooled.
    a.recycle()
    return color
  }

  // def getIntermediateColor()
  @JvmStatic
  fun getIntermediateColor(startColor: Int, endColor: Int, progressPercentage: Float): Int {
    // Each channel is computed as start + round((end − start) × progress), then clamped to 0–255
    // so progress outside 0–1 stays valid. For example, red from 0 to 200 at 0.25 gives 50. Alpha
    // is not kept.
    val r = Color.red(startColor) + Math.round((Color.red(endColor) - Color.red(startColor)) * progressPercentage)
    val g = Color.green(startColor) + Math.round((Color.green(endColor) - Color.green(startColor)) * progressPercentage)
    val b = Color.blue(startColor) + Math.round((Color.blue(endColor) - Color.blue(startColor)) * progressPercentage)
    return Color.rgb(
        Math.max(0, Math.min(r, 255)),
        Math.max(0, Math.min(g, 255)),
        Math.max(0, Math.min(b, 255)))
  }

  // def applyValueOffset()
  fun applyValueOffset(color: Int, offset: Float): Int {
    val hsv = floatArrayOf(0f, 0f, 0f)
    Color.colorToHSV(color, hsv)
    // Same arithmetic as applyValueDiff.
    hsv[VALUE] += offset
    return Color.HSVToColor(hsv)
  }

  // def getAttributeBoolean
  fun getAttributeBoolean(context: Context, styleResId: Int): Boolean {
    val a = context.obtainStyledAttributes(intArrayOf(styleResId))
    val isBoolean = a.getBoolean(0, false)
    a.recycle()
    return isBoolean
  }

  // def getColorFromGradient()
  fun getColorFromGradient(value: Float, color1: Int, color2: Int, color3: Int, color4: Int): Int {
    // Throws IllegalArgumentException for values outside 0–1.
    require(value in 0f..1f) { "Value must be between 0 and 1" }
    // Three bands, each about 0.33 wide, are rescaled to 0–1. For example, 0.5 gives (0.5 −
    // 0.33)/0.33 ≈ 0.52 of the way from color2 to color3, and 1.0 lands on color4.
    return when {
      (value < 0.33f) -> interpolateColors(value / 0.33f, color1, color2)
      (value < 0.67f) -> interpolateColors((value - 0.33f) / 0.33f, color2, color3)
      else -> interpolateColors((value - 0.67f) / 0.33f, color3, color4)
    }
  }

  // def interpolateColors()
  fun interpolateColors(value: Float, color1: Int, color2: Int): Int {
    // Unlike getIntermediateColor, this blends alpha as well. toInt truncates, so halfway from 0
    // to 255 gives 127.
    val color = Color.argb(
        Color.alpha(color1) + ((Color.alpha(color2) - Color.alpha(color1)) * value).toInt(),
        Color.red(color1) + ((Color.red(color2) - Color.red(color1)) * value).toInt(),
        Color.green(color1) + ((Color.green(color2) - Color.green(color1)) * value).toInt(),
        Color.blue(color1) + ((Color.blue(color2) - Color.blue(color1)) * value).toInt()
    )
    return color
  }

  // def getValue()
  fun getValue(color: Int): Float {
    val hsv = floatArrayOf(0f, 0f, 0f)
    Color.colorToHSV(color, hsv)
    return hsv[VALUE]
  }

  // def getRandomColor()
  fun getRandomColor(): Int {
    val rand = Random
    // nextInt(256) yields 0–255 per channel.
    return ColorUtils.setAlphaComponent(Color.rgb(rand.nextInt(255 + 1), rand.nextInt(255 + 1), rand.nextInt(255 + 1)), 255)
  }

  // def getRandomColor_timeTracker()
  fun getRandomColor_timeTracker(): Int {
    val rand = Random
    // The hue is random, while saturation and value stay fixed at 0.2 and 0.85.
    return Color.HSVToColor(floatArrayOf(
        rand.nextFloat() * 360,
        0.2f + rand.nextFloat() * 0.0f,
        0.85f + rand.nextFloat() * 0.0f))
  }

  // def convertToHexString()
  @JvmStatic
  fun convertToHexString(hex: Int): String {
    // The mask drops alpha, and %06X pads to six uppercase digits, so 0x80FF0000 becomes
    // "#FF0000".
    return String.format("#%06X", 0xFFFFFF and hex)
  }

  // def darkenColorToUseForText()
  @JvmStatic
  fun darkenColorToUseForText(color: Int): Int {
    val hsv = floatArrayOf(0f, 0f, 0f)
    Color.colorToHSV(color, hsv)

    val (originalHue, originalSaturation, originalValue) = hsv

    // Value becomes ×0.6 and saturation ×1.5, so saturation 0.5 and value 1.0 become 0.75 and 0.6.
    val darkenedValue = originalValue * 0.6f
    val boostedSaturation = originalSaturation * 1.5f

    hsv[HUE] = originalHue
    hsv[SATURATION] = boostedSaturation
    hsv[VALUE] = darkenedValue

    return Color.HSVToColor(hsv)
  }


  // def isColorLight()
  fun isColorLight(color: Int): Boolean {
    // Luma uses weights 0.299, 0.587 and 0.114, scaled to 0–1. A color counts as light when luma
    // is above 0.6, so white (1.0) is light and pure red (0.299) is not.
    val luma: Double = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255
    return 1 - luma < 0.4
  }

  // def getContrastingColorForBackgroundColor()
  fun getContrastingColorForBackgroundColor(backgroundColor: Int): Int {
    // Black is used on light backgrounds and white on dark ones.
    return if (isColorLight(backgroundColor)) Color.BLACK else Color.WHITE
  }
}
