/*
 * Derives an adaptive color from a color by branching on ColorEtil.getValue. Above 0.6 it applies
 * one combined multiplier; otherwise it shifts the value and then scales saturation.
 */
package com.alrenex.writeaday.entry

import com.alrenex.etils.etil.ColorEtil

import timber.log.Timber

object TextColorHelper {

  fun getAdaptiveColor(color: Int): Int {
    val value: Float = ColorEtil.getValue(color)
    Timber.d("eee getAdaptiveColor() ${value}")
    var adaptiveColor: Int
    adaptiveColor = if (value > 0.6f) {
      ColorEtil.applySaturationValueMultiplier(color, 1.7f, 0.3f)
    } else {
      ColorEtil.applySaturationMultiplier(ColorEtil.applyValueDiff(color, 0.6f), 0.3f)
    }

    return adaptiveColor
  }

}
