package com.alrenex.writeaday.util;

import com.alrenex.writeaday.models.Day;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil {

  public static String getTodayDayKey() {
    return Day.getTodayDayKey();
  }

  /** The full date in the device's language, e.g. "Monday, March 4, 2024". */
  public static String getDayLongFormatString(Calendar calendar) {
    return DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault()).format(calendar.getTime());
  }
}
