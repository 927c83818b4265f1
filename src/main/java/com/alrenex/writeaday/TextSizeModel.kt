/*
 * Three text sizes, each with a stored int, a pixel size, a display name and a premium flag; the
 * current one is read from SettingsHelper.
 */
package com.alrenex.writeaday

import com.alrenex.etils.etil.dpToPx

enum class TextSizeModel(val value: Int) {
  SMALL(0),
  NORMAL(1),
  LARGE(2);

  /** In pixels. */
  val textSize: Float get() = when (this) {
    SMALL -> 14f.dpToPx
    NORMAL -> 16f.dpToPx
    LARGE -> 19f.dpToPx
  }

  val nameString: String get() = when (this) {
    SMALL -> "Small"
    NORMAL -> "Normal"
    LARGE -> "Large"
  }

  val isPremiumOption: Boolean get() = this == LARGE

  companion object {
    val premiumOptions: List<TextSizeModel> get() = values().filter { it.isPremiumOption }

    @JvmStatic
    val currentTextSizeModel: TextSizeModel get() = SettingsHelper.currentTextSizeModel
  }
}
