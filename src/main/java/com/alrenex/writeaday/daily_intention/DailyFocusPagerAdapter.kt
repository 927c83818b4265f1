/*
 * Supplies a fixed set of ten week pages to a pager, building each page's fragment with a reversed
 * index.
 */
package com.alrenex.writeaday.daily_intention

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class DailyFocusPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

  override fun getCount(): Int {
    return 10
  }

  override fun getItem(position: Int): Fragment {
    // Pages are shown in reverse order.
    val invertedPosition = count - 1 - position
    // With ten pages, position 0 asks for index 9 and position 9 for index 0.
    return DailyFocusWeekFragment.newInstance(invertedPosition)
  }

  companion object {
    private const val DEBUG_LABELS_COUNT = false
  }

}
