/*
 * Recycler row holding a plus button that reports clicks to the bound Listener. A global layout
 * listener keeps the plus icon square, sized to the row height but capped at 30 dp.
 */
package com.alrenex.writeaday

import android.view.View
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.RecyclerView

import com.alrenex.etils.etil.ViewEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.writeaday.databinding.PlusButtonBinding

import kotlin.math.min

class PlusButtonViewHolder(private val binding: PlusButtonBinding) : RecyclerView.ViewHolder(binding.root) {

  interface Listener {
    fun onPlusButtonClicked()
  }

  init {
    val sizeIconListener = object : ViewTreeObserver.OnGlobalLayoutListener {
      private val maxSize = 30.dpToPx

      override fun onGlobalLayout() {
        // Skips layout passes before the row is measured, while its width or height is still zero.
        if (binding.root.width > 0 && binding.root.height > 0) {

          // For example, a row taller than 30 dp gets a 30 dp icon, while a row 20 dp tall gets a
          // 20 dp icon.
          val newWidthHeight = min(binding.root.height, maxSize)
          // Skips the resize when the icon already has this height, so each layout pass doesn't
          // set the params again.
          if (binding.plusIcon.layoutParams.height != newWidthHeight) {
            ViewEtil.setLayoutWidth(binding.plusIcon, newWidthHeight)
            ViewEtil.setLayoutHeight(binding.plusIcon, newWidthHeight)
          }
        }
      }
    }
    // One listener per row, only while the row is on screen.
    binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
      override fun onViewAttachedToWindow(v: View) = v.viewTreeObserver.addOnGlobalLayoutListener(sizeIconListener)
      override fun onViewDetachedFromWindow(v: View) = v.viewTreeObserver.removeOnGlobalLayoutListener(sizeIconListener)
    })
  }

  /**
   * Runs on each bind and replaces any earlier click listener, so a recycled row reports to the
   * current listener.
   */
  fun bind(listener: Listener) {
    itemView.setOnClickListener { listener.onPlusButtonClicked() }
  }
}
