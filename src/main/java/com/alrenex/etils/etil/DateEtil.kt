package com.alrenex.etils.etil

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The receiver is epoch milliseconds, shown in the device's time zone and locale.
 */
val Long.fullDateString: String
  get() {
    val calendar: Calendar = DateEtil.getCalendar(this)
    return SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.getDefault()).format(calendar.time)
  }

val Long.fullTimeString: String
  get() {
    val calendar: Calendar = DateEtil.getCalendar(this)
    return SimpleDateFormat("h:mm a", Locale.getDefault()).format(calendar.time)
  }
