/*
 * Computes age from a birthday as the number of days since it divided by 365, with no leap-year
 * adjustment. The companion splits that value into whole years and a fraction. An instance writes
 * a seven-decimal age into a TextView and repeats this on the main thread every intervalMillis.
 * deliverRealtimeUpdates sets the lateinit view and date that the runnable reads. The attach
 * listener stops the loop while the view is detached and restarts it when the view is attached
 * again.
 */
package com.alrenex.etils

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.joda.time.DateTimeConstants
import org.joda.time.Days
import org.joda.time.LocalDate
import org.joda.time.LocalTime

class RealtimeAgeEtil(private val intervalMillis: Long = 1000) {

  companion object {

    /** Returns the age in years as a float */
    private fun getAgeFraction(birthdayDate: LocalDate): Float {
      // For 400 days: 400 / 365 ≈ 1.0959.
      return Days.daysBetween(birthdayDate, LocalDate()).days / 365f
    }

    fun getRealtimeAge(birthdayDate: LocalDate): RealtimeAge {
      val ageFraction = getAgeFraction(birthdayDate)
      // Floor rather than truncation keeps fraction in [0, 1) even for a future date: -10 days
      // gives -0.0274, so year is -1 and fraction ≈ 0.9726.
      val year = Math.floor(ageFraction.toDouble()).toInt()
      val fraction = ageFraction - year

      return RealtimeAge(
        year,
        fraction,
      )
    }

    class RealtimeAge(
      val year: Int,
      val fraction: Float,
    )

  }

  private val handler = Handler(Looper.getMainLooper())
  private val realtimeRunnable: Runnable = Runnable { updateRealtimeAge() }
  private lateinit var textView: TextView
  private lateinit var birthdayDate: LocalDate
  private val attachListener = object : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
      // Clearing first keeps a single repost chain when the view is reattached while a post is
      // still pending.
      handler.removeCallbacks(realtimeRunnable)
      handler.post(realtimeRunnable)
    }

    override fun onViewDetachedFromWindow(v: View) {
      handler.removeCallbacks(realtimeRunnable)
    }
  }

  fun deliverRealtimeUpdates(textView: TextView, birthdayDate: LocalDate) {
    // Switching to a new TextView removes the listener from the previous one, so that view's
    // attach events no longer restart updates.
    if (this::textView.isInitialized) this.textView.removeOnAttachStateChangeListener(attachListener)
    this.textView = textView
    this.birthdayDate = birthdayDate
    textView.addOnAttachStateChangeListener(attachListener)
    // The runnable reposts itself; pending posts are cleared first so only one chain runs.
    handler.removeCallbacks(realtimeRunnable)
    handler.post(realtimeRunnable)
  }

  private fun updateRealtimeAge() {
    val today = LocalDate()

    // Whole days plus the elapsed part of today, so the shown value advances through the day.
    val dayFraction = LocalTime().millisOfDay.toDouble() / DateTimeConstants.MILLIS_PER_DAY
    // At noon on day 400, dayFraction is 0.5, so the result is 400.5 / 365 ≈ 1.0972603.
    val ageFraction = ((Days.daysBetween(birthdayDate, today).days + dayFraction) / 365).toFloat()

    val decimalString = NumberEtil.getDecimalString(ageFraction, "%.7f")
    textView.text = decimalString.toString()

    // Keep updating the age every interval
    handler.postDelayed(realtimeRunnable, intervalMillis)
  }

}
