/*
 * Uses one reusable Runnable on the main-thread Handler, so each debounce call cancels the pending
 * run and restarts the delay. Only the last action runs, delay milliseconds after the final call.
 */
package com.alrenex.etils.etil

import android.os.Handler
import android.os.Looper

/* Rate-limits calls to a particular function */
class DebouncerEtil {

  val DEFAULT_DEBOUNCE_DURATION: Long = 1_000

  /**
   * Set only by debounce; it is replaced on every call.
   */
  lateinit var action: () -> Unit
  val handler: Handler = Handler(Looper.getMainLooper())
  /**
   * A single Runnable instance is what lets removeCallbacks cancel the earlier post.
   */
  val runnable: Runnable = Runnable { action() }

  fun debounce(delay: Long = DEFAULT_DEBOUNCE_DURATION, action: () -> Unit) {
    this.action = action
    clearAllCallbacks()
    handler.postDelayed(runnable, delay)
  }

  fun clearAllCallbacks() {
    handler.removeCallbacks(runnable)
  }
}
