/*
 * Sums the measured heights of the row's time and title text; the with-margin variant adds the
 * entry height margin twice.
 */
package com.alrenex.writeaday.entry

import android.content.Context
import android.view.View
import com.alrenex.etils.extensions.dimen
import com.alrenex.writeaday.R

/** The height an entry row needs to show all of its text. */
object EntryHeightHelper {

  @JvmStatic
  fun getFullyVisibleHeightWithoutMargin(context: Context, entryViewHolder: EntryViewHolder): Int {
    val binding = entryViewHolder.binding
    // Side padding is subtracted on both sides, e.g. a 1080 px row with 48 px padding gives 984.
    // Before layout the width can be 0, making this negative, so it is clamped to 0 for the
    // measure spec.
    val width = entryViewHolder.itemView.width - 2 * context.dimen(R.dimen.entry_padding_sides)
    var height = 0
    for (view in listOf(binding.entryTimeText, binding.entryTitleText)) {
      // Views that are GONE take no space, so they add nothing to the height.
      if (view.visibility == View.GONE) continue
      view.measure(View.MeasureSpec.makeMeasureSpec(width.coerceAtLeast(0), View.MeasureSpec.AT_MOST),
          View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
      height += view.measuredHeight
    }
    return height
  }

  @JvmStatic
  fun getFullyVisibleHeightWithMargin(context: Context, entryViewHolder: EntryViewHolder): Int {
    return getFullyVisibleHeightWithoutMargin(context, entryViewHolder) + 2 * context.dimen(R.dimen.entry_height_margin)
  }
}
