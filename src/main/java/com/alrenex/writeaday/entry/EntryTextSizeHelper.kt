package com.alrenex.writeaday.entry

import android.content.Context
import com.alrenex.writeaday.SettingsHelper
import com.alrenex.writeaday.TextSizeModel

/**
 * The size of an entry's text: with the dynamic size on, short entries are written large and long
 * ones small, in the chosen font's sizes, scaled by the chosen text size.
 */
class EntryTextSizeHelper(private val context: Context, private val isDynamicTextSizeEnabled: Boolean) {

  fun computeTextSize(textCharCount: Int): Float {
    val textSizeModel = TextSizeModel.currentTextSizeModel
    if (!isDynamicTextSizeEnabled) return textSizeModel.textSize
    val fontModel = SettingsHelper.currentFontModel
    val fontSize = when {
      textCharCount <= SHORT_TEXT_CHAR_COUNT -> fontModel.largeTextSize
      textCharCount >= LONG_TEXT_CHAR_COUNT -> fontModel.smallTextSize
      else -> fontModel.normalTextSize
    }
    return fontSize * textSizeModel.textSize / TextSizeModel.NORMAL.textSize
  }

  companion object {
    private const val SHORT_TEXT_CHAR_COUNT = 60
    private const val LONG_TEXT_CHAR_COUNT = 300
  }
}
