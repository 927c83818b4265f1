/*
 * Shows a row of equally wide page-name labels and tracks which one is selected. setup stores the
 * two listeners and calls initPageNames, which rebuilds the labels and makes the first selection;
 * after that, pressing or dragging picks the label under the finger. Every selection pass restyles
 * all labels through the SelectionListener. Touch and setup also report to the PageScrollListener,
 * while select only restyles. The first selection is silent, and later selections vibrate only
 * when the index actually changes.
 */
package com.alrenex.etils

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import app.AppUtils
import carbon.widget.x_2
import com.alrenex.etils.etil.VibrationEtil
import com.alrenex.etils.etil.getBounds
import com.alrenex.etils.eui.FontCacheEtil
import com.alrenex.etils.eui.FontTextView
import com.alrenex.etils.extensions.attrColor
import kotlin.math.roundToInt

class PageIndicatorEtil @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : x_2(context, attrs) {

  /**
   * Relies on the LinearLayout added in init staying child 0; it is looked up and cast on each
   * access.
   */
  private val childContainer: ViewGroup get() = this.getChildAt(0) as ViewGroup
  private var pageScrollListener: PageScrollListener? = null
  private var selectionListener: SelectionListener? = null
  private val pageNames = ArrayList<String>()

  /**
   * Cleared by the first handleVibration call, so only the very first selection, normally the one
   * from setup, skips vibration.
   */
  private var isInitialization = true
  /**
   * -1 means nothing is selected yet, so isSameIndex is false for any real index at first.
   */
  private var selectedIndex = -1

  init {
    setFillViewport(true)
    val childContainer = carbon.widget.LinearLayout(context)
    childContainer.orientation = LinearLayout.HORIZONTAL
    childContainer.layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    this.addView(childContainer)
    // Select the page under the finger while pressing or dragging
    setOnTouchListener { _, event ->
      when (event.action) {
        MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
          for ((i, child) in this.childContainer.children.withIndex()) {
            // Compares the rounded touch x with each label's bounds. The comparisons are strict,
            // so an x exactly on an edge, or outside every label, leaves the selection unchanged.
            if (child.getBounds().left < event.x.roundToInt() && child.getBounds().right > event.x.roundToInt()) {
              updateSelectedIndex(i)
            }
          }
          // Every action is consumed, including up and cancel.
          true
        }
        else -> true
      }
    }
  }

  private fun handleVibration(selectedIndex: Int) {
    // The first selection happens during setup and should not vibrate
    if (isInitialization) {
      isInitialization = false
      return
    }

    // Runs before selectedIndex is reassigned, so it compares against the previous selection;
    // repeated move events inside one label do not vibrate again.
    if (!isSameIndex(selectedIndex)) {
      VibrationEtil.vibrate(context, 1)
    }
  }

  private fun initPageNames(pageNames: List<String>, selectedIndex: Int) {
    this.pageNames.clear()
    this.pageNames.addAll(pageNames)

    childContainer.removeAllViews()

    // Each label has zero width and weight 1, so the names share the width evenly; for example, 4
    // names in a 400px row get 100px each.
    for (name in pageNames) {
      FontTextView(context).run {
        text = name
        setTextColor(context.attrColor(R.attr.fgPrimary))
        textSize = 13.0f
        typeface = FontCacheEtil.get(context, FontCacheEtil.FontCode.INTER_SEMI_BOLD)
        gravity = Gravity.CENTER
        childContainer.addView(this,
            carbon.widget.LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply { weight = 1.0f })
      }
    }

    // This first selection runs the SelectionListener, which replaces the default fgPrimary color
    // set above.
    updateSelectedIndex(selectedIndex)
  }

  private fun isSameIndex(newSelectedIndex: Int): Boolean {
    return this.selectedIndex == newSelectedIndex
  }

  override fun isVisible(): Boolean {
    return visibility == View.VISIBLE
  }

  fun setup(pageNames: List<String>,
            selectedIndex: Int = 0,
            pageScrollListener: PageScrollListener,
            selectionListener: SelectionListener) {
    this.pageScrollListener = pageScrollListener
    this.selectionListener = selectionListener
    initPageNames(pageNames, selectedIndex)
  }

  private fun updateSelectedIndex(selectedIndex: Int) {
    updateSelectedIndex_withoutListeners(selectedIndex)
    // Reports the index after the update. This also fires when the index is unchanged, for example
    // on each move event within one label.
    pageScrollListener?.onPageScrolled(this.selectedIndex)
  }

  private fun updateSelectedIndex_withoutListeners(selectedIndex: Int) {
    handleVibration(selectedIndex)
    this.selectedIndex = selectedIndex
    for ((i, view) in childContainer.children.withIndex()) {
      val isSelected = i == selectedIndex
      // The cast requires every child to be a FontTextView, which holds for the labels
      // initPageNames creates.
      selectionListener?.updateSelected(view as FontTextView, isSelected, i)
    }
  }

  fun select(index: Int) {
    // Restyles and may vibrate but never notifies the PageScrollListener.
    if (selectedIndex == index) return

    updateSelectedIndex_withoutListeners(index)
  }

  interface SelectionListener {
    fun updateSelected(textView: TextView, isSelected: Boolean, index: Int)
  }

  /**
   * The selected label gets fgPrimary and every other label gets fgPrimaryT30.
   */
  class TextColorFade_SelectionListener: SelectionListener {
    override fun updateSelected(textView: TextView, isSelected: Boolean, index: Int) {
      val context = textView.context
      val textColor = if (isSelected) context.attrColor(R.attr.fgPrimary)
        else context.attrColor(R.attr.fgPrimaryT30)
      textView.setTextColor(textColor)
    }
  }

  interface ColorForIndexCallback {
    operator fun invoke(isSelected: Boolean, index: Int): Int
  }

  /**
   * Callbacks to calculate the background color and text color
   */
  class BackgroundColorTextColorUpdate_SelectionListener(
      private val backgroundColorCallback: ColorForIndexCallback,
      private val textColorCallback: ColorForIndexCallback
  ) : SelectionListener {

    /**
     * Both callbacks receive the same selection flag and index, so colors can vary per page as
     * well as by selection.
     */
    override fun updateSelected(textView: TextView, isSelected: Boolean, index: Int) {
      textView.setBackgroundColor(backgroundColorCallback(isSelected, index))
      textView.setTextColor(textColorCallback(isSelected, index))
    }

  }

  interface PageScrollListener {
    fun onPageScrolled(newPage: Int)
  }

  /**
   * Each margin override hands the work to the matching AppUtils helper, with this view as the
   * target.
   */
  override fun setMarginBottom(margin: Int) { AppUtils.setMarginBottom(this, margin) }
  override fun setMarginTop(margin: Int) { AppUtils.setMarginTop(this, margin) }
  override fun setMarginLeft(margin: Int) { AppUtils.setMarginLeft(this, margin) }
  override fun setMarginRight(margin: Int) { AppUtils.setMarginRight(this, margin) }
  override fun setMarginEnd(margin: Int) { AppUtils.setMarginEnd(this, margin) }
  override fun setMarginStart(margin: Int) { AppUtils.setMarginStart(this, margin) }
  override fun setMargins(margin: Int) { AppUtils.setMarginAll(this, margin) }
  override fun setMargins(left: Int, top: Int, right: Int, bottom: Int) { AppUtils.setMarginRect(this, left, top, right, bottom) }

}
