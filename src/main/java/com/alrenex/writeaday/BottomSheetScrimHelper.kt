package com.alrenex.writeaday

import android.view.View

/**
 * The dim layer behind a bottom sheet follows the sheet: clear and out of the way (GONE) when the
 * sheet is down, darkest when it is fully up.
 */
object BottomSheetScrimHelper {

  fun updateScrimAlphaOnSlide(scrim: View, slideOffset: Float) {
    scrim.alpha = slideOffset.coerceIn(0f, 1f)
    scrim.visibility = if (slideOffset <= 0f) View.GONE else View.VISIBLE
  }
}
