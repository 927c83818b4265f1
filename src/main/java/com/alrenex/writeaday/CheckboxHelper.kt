package com.alrenex.writeaday

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.extensions.drawable

/**
 * The todo checkbox of an entry drawn as drawables, for views (such as widget rows) that can only
 * show images: a rounded box in the text colour, filled once the todo is completed, with a check
 * in the entry's colour on top.
 */
object CheckboxHelper {

  fun getCheckIconDrawable(context: Context, color: Int): Drawable {
    return context.drawable(R.drawable.ic_check).mutate().apply { setTint(color) }
  }

  fun getCheckboxContainerDrawable(isCompleted: Boolean, color: Int, cornerRadiusPx: Float): Drawable {
    return GradientDrawable().apply {
      cornerRadius = cornerRadiusPx
      if (isCompleted) setColor(color) else setStroke(2.dpToPx, color)
    }
  }
}
