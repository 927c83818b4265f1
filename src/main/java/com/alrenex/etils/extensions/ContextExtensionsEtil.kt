/*
 * Gives Context short extension calls for resource, theme-attribute and inflater lookups, each
 * delegating to Resources, ContextCompat, LayoutInflater or ColorEtil. The one computed value is
 * the navigation bar height. On API 30 and later it is read from window insets; otherwise it is
 * derived from the gap between a display's usable and real sizes.
 */
package com.alrenex.etils.extensions

import android.content.Context
import android.graphics.Insets
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.alrenex.etils.etil.ColorEtil

fun Context.attrBool(booleanResId: Int): Boolean {
  return ColorEtil.getAttributeBoolean(this, booleanResId)
}

fun Context.attrColor(colorResId: Int): Int {
  return ColorEtil.getAttrColor(this, colorResId)
}

fun Context.color(colorResId: Int): Int {
  return resources.getColor(colorResId)
}

fun Context.dimen(dimenRes: Int): Int {
  return resources.getDimensionPixelSize(dimenRes)
}

fun Context.drawable(drawableResId: Int): Drawable {
  // The !! turns a drawable that cannot be resolved into a NullPointerException instead of
  // returning null.
  return ContextCompat.getDrawable(this, drawableResId)!!
}

val Context.layoutInflater: LayoutInflater
  get() {
    return LayoutInflater.from(this)
  }

val Context.navigationBarHeight: Int
  get() {
    val windowManager = (getSystemService(Context.WINDOW_SERVICE) as WindowManager)

    // On API 30 and later, only the bottom navigation-bar inset of the current window is returned.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = windowManager.currentWindowMetrics
        val windowInsets: WindowInsets = windowMetrics.windowInsets
        val insets: Insets = windowInsets.getInsets(WindowInsets.Type.navigationBars())
        return insets.bottom
    }


    // Runtimes without Context.getDisplay throw NoSuchMethodError here, so the window manager's
    // default display is used instead.
    val display = try {display} catch (e: NoSuchMethodError) { windowManager.defaultDisplay }
    val size = Point()
    // Take height from `size` if both are the same width
    val realSize = Point()
    display?.apply {
      getSize(size)
      getRealSize(realSize)
    }
    // Width is checked first, so a bar on the side wins. For example, a usable size of 1080x2220
    // against a real size of 1080x2340 gives 120. A null display leaves both points at zero and
    // yields 0.
    return when {
        size.x < realSize.x -> realSize.x - size.x
        size.y < realSize.y -> realSize.y - size.y
        else -> 0
    }
  }

fun Context.intArray(arrayResId: Int): IntArray {
  return resources.getIntArray(arrayResId)
}

fun Context.pluralsString(
  stringResId: Int,
  quantity: Int
): String {
  // quantity both picks the plural form and fills the format argument, so 3 with "%d items" gives
  // "3 items".
  return resources.getQuantityString(stringResId, quantity, quantity)
}

fun Context.string(stringResId: Int): String {
  return resources.getString(stringResId)
}

fun Context.stringArray(arrayResId: Int): Array<String> {
  return resources.getStringArray(arrayResId)
}

fun Context.stringWithCount(
  stringResId: Int,
  count: Int
): String {
  return resources.getString(stringResId, count)
}

fun Context.stringWithValue(
  stringResId: Int,
  value: String
): String {
  return resources.getString(stringResId, value)
}
