/*
 * An auto-complete text field that, outside the layout editor, reads a fontface code from its XML
 * attributes and applies the matching cached typeface, using the default font when the code is -1.
 */
package com.alrenex.etils.eui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.alrenex.etils.R

class FontAutoCompleteTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null)
  : AppCompatAutoCompleteTextView(context, attrs)
{
  init {
    if (!isInEditMode) {
      val ta = context.obtainStyledAttributes(attrs, R.styleable.FontAutoCompleteTextView)
      var fontface = ta.getInt(R.styleable.FontEditText_fontface, FontCacheEtil.FontCode.MANROPE_REGULAR.value)
      if (fontface == -1) fontface = FontConstants.DEFAULT_FONT.value
      // toFontCode throws if no FontCode has this value.
      typeface = FontCacheEtil.get(context, fontface.toFontCode())

      ta.recycle()
    }
  }
}
