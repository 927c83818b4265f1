package com.alrenex.etils

import android.os.Handler
import android.os.Looper
import android.widget.TextView
import org.joda.time.Days
import org.joda.time.LocalDate

class RealtimeAgeEtil(private val intervalMillis: Long = 1000) {

  companion object {

    /** Returns the age in years as a float */
    private fun getAgeFraction(birthdayDate: LocalDate): Float {
      // Whole days over 365: 4000 days gives about 10.959.
      return Days.daysBetween(birthdayDate, LocalDate()).days / 365f
    }

    fun getRealtimeAge(birthdayDate: LocalDate): RealtimeAge {
      val ageFraction = getAgeFraction(birthdayDate)
      // Floor keeps fraction within 0 to 1, even for a future birthday: -0.5 gives year -1,
      // fraction 0.5.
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

  fun deliverRealtimeUpdates(textView: TextView, birthdayDate: LocalDate) {
    this.textView = textView
    this.birthdayDate = birthdayDate
    // The runnable reposts itself, so each call starts its own repeating update chain.
    handler.post(realtimeRunnable)
  }

  private fun updateRealtimeAge() {
    val today = LocalDate()

    // Only whole days count, so the shown value changes once a day.
    val ageFraction = Days.daysBetween(birthdayDate, today).days / 365f

    val decimalString = NumberEtil.getDecimalString(ageFraction, "%.7f")
    textView.text = decimalString.toString()

    // Keep updating the age every interval
    handler.postDelayed(realtimeRunnable, intervalMillis)
  }

}
