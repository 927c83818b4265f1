/*
 * An EditText that, outside the layout editor, reads the fontface attribute from XML and applies
 * the matching typeface from FontCacheEtil, with INTER_REGULAR when the attribute is absent.
 */
package com.alrenex.etils.eui

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

import com.alrenex.etils.R

class FontEditText : AppCompatEditText {
  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    if (!isInEditMode) {
      val a = context.obtainStyledAttributes(attrs, R.styleable.FontEditText)
      val fontCodeInt = a.getInt(R.styleable.FontEditText_fontface, FontCacheEtil.FontCode.INTER_REGULAR.value)
      typeface = FontCacheEtil.get(context, fontCodeInt.toFontCode())
      a.recycle()
    }
  }

}
