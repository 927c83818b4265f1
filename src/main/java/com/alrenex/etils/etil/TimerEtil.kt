/*
 * Counts from startValue to endValue over durationSeconds on the main looper, posting the first
 * tick at construction and one tick per interval after it. Each tick maps elapsed time through
 * Etil.mapValue. With 3 seconds and a 1-second interval, mapped ticks come at 0, 1000 and 2000 ms,
 * followed by a final tick of endValue and onTimerFinish().
 */
package com.alrenex.etils.etil

import android.os.Handler
import android.os.Looper

import kotlin.math.roundToInt

/**
 * A class that manages a timer
 */
class TimerEtil(
    private val durationSeconds: Int,
    private val updateInterval_inSeconds: Float,
    private val startValue: Int,
    private val endValue: Int,
    private val listener: Listener
) {
  private val durationMillis: Long = durationSeconds * 1000L
  /**
   * For example, 0.25f gives 250 ms. An interval under 1 ms truncates to 0, so elapsed time never
   * grows and ticks repeat until stop().
   */
  private val updateInterval_inMillis: Long = (updateInterval_inSeconds * 1000).toLong()
  private var elapsedTimeMillis = 0L
  private val handler = Handler(Looper.getMainLooper())

  /**
   * This removes only the pending tick. Elapsed time is kept, and nothing in this class posts the
   * runnable again.
   */
  fun stop() {
    handler.removeCallbacks(runnable)
  }

  private val runnable = object : Runnable {
    override fun run() {
      if (elapsedTimeMillis < durationMillis) {
        val mappedValue = Etil.mapValue(
            elapsedTimeMillis, 0f, durationMillis,
            startValue, endValue
        ).roundToInt()
        listener.onTimerTick(mappedValue)
        elapsedTimeMillis += updateInterval_inMillis
        handler.postDelayed(this, updateInterval_inMillis.toLong())
      } else {
        listener.onTimerTick(endValue)
        listener.onTimerFinish()
      }
    }
  }

  init {
    handler.post(runnable)
  }

  interface Listener {
    fun onTimerTick(tickValue: Int)
    fun onTimerFinish()
  }
}
