/*
 * Tracks which item a SnapHelper has snapped to while a RecyclerView scrolls, and calls the
 * listener only when that position changes.
 */
package com.alrenex.etils

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Dispatches when snap position changes, according to the Behavior enum.
 *
 *  * NOTIFY_ON_SCROLL ... while scrolling
 *  * NOTIFY_ON_SCROLL_STATE_IDLE ... when scrolling stops only
 *
 */
class SnapScrollListenerEtil(private val snapHelper: SnapHelper,
                             var behavior: Behavior = Behavior.NOTIFY_ON_SCROLL,
                             var onSnapPositionChangeListener: OnSnapPositionChangeListener? = null): RecyclerView.OnScrollListener() {
    /**
     * Starts at NO_POSITION, so the first real snap position always fires.
     */
    private var snapPosition: Int = RecyclerView.NO_POSITION

    private fun maybeNotifySnapPositionChange(recyclerView: RecyclerView) {
        val snapPosition = snapHelper.getSnapPosition(recyclerView)

        // A change back to NO_POSITION, such as when no view is snapped, also counts as a change
        // and is passed to the listener.
        if (this.snapPosition != snapPosition) {
            onSnapPositionChangeListener?.onSnapPositionChange(snapPosition)
            this.snapPosition = snapPosition
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Only the switch to idle is checked, so in this mode positions passed during a fling are
        // never reported.
        if (behavior == Behavior.NOTIFY_ON_SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
            maybeNotifySnapPositionChange(recyclerView)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (behavior == Behavior.NOTIFY_ON_SCROLL) {
            maybeNotifySnapPositionChange(recyclerView)
        }
    }

    enum class Behavior {
        NOTIFY_ON_SCROLL,
        NOTIFY_ON_SCROLL_STATE_IDLE
    }
}
