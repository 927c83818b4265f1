/*
 * Fades a view in from fully transparent. The start is delayed by 40 ms for each position the
 * target lies beyond the nearer visible edge.
 */
package com.alrenex.etils

import android.view.View

object RecyclerViewAnimator {

  @JvmStatic
  fun startFadeInAnimation(v: View, firstVisibleChildIndex: Int, lastVisibleChildIndex: Int, positionToScrollTo: Int,
                           duration: Long = 300) {
    val distanceAway = Math.abs(firstVisibleChildIndex - positionToScrollTo)
    val distanceAwayFromEnd = Math.abs(lastVisibleChildIndex - positionToScrollTo)

    v.alpha = 0f
    // First 10, last 20, target 14: the distances are 4 and 6, so the delay is (4 - 1) * 40 = 120
    // ms. A target at an edge gives -40, which is clamped to 0.
    val alphaDelay = (Math.min(distanceAway, distanceAwayFromEnd) - 1) * 40L
    v.animate().setDuration(duration).setStartDelay(if (alphaDelay < 0) 0 else alphaDelay).alpha(1f)
  }

}
