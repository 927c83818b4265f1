/*
 * Wraps a two-argument function as a Comparator: mode 0 or 1 sends each comparison through an
 * adapter's compareWithComparator helper, and any other mode calls the function directly.
 */
package com.alrenex.writeaday.entry

import com.alrenex.writeaday.tags.TagEntryAdapter

import java.util.Comparator

class SortComparator(
    val compareFn: (Any?, Any?) -> Int,
    val mode: Int
  ) : Comparator<Any?> {
  override fun compare(o: Any?, p1: Any?): Int {
    return when (mode) {
      0 -> EntryAndPlusRecyclerAdapter.compareWithComparator(compareFn, o, p1)
      1 -> TagEntryAdapter.compareWithComparator(compareFn, o, p1)
      else -> compareFn(o, p1)
    }
  }
}
