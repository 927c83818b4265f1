/*
 * A TextView that, outside the layout editor, applies the typeface from FontCacheEtil chosen by
 * its fontface XML attribute, with FontConstants.DEFAULT_FONT as the fallback.
 */
package com.alrenex.etils.eui

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.alrenex.etils.R

class FontTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

  init {
    if (!isInEditMode) {
      // Built from code with no attributes, the view keeps its inherited typeface.
      if (attrs != null) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.FontTextView)
        typeface = FontCacheEtil.get(context, a.getInt(R.styleable.FontTextView_fontface, FontConstants.DEFAULT_FONT.value).toFontCode())
        a.recycle()
      }
    }
  }
}
