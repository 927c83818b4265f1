package com.alrenex.writeaday.models;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.alrenex.writeaday.DayThemeHelper;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One calendar day, keyed by its day key: the year and the day of the year as digits (yyyyDDD,
 * e.g. "2024032" for February 1st, 2024), so keys parse as numbers and sort by date. Holds the
 * day's mood as a Mood.MoodCode name.
 */
public class Day extends RealmObject {

  private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

  @PrimaryKey
  private String dayKey;
  private String moodCodeString;

  public static String createDayKey(int dayOfYear, int year) {
    return String.format(Locale.US, "%d%03d", year, dayOfYear);
  }

  public static String createDayKey(Calendar calendar) {
    return createDayKey(calendar.get(Calendar.DAY_OF_YEAR), calendar.get(Calendar.YEAR));
  }

  /** A new instance on each call, so callers may change it. */
  public static Calendar getTodayCalendar() {
    return Calendar.getInstance();
  }

  public static String getTodayDayKey() {
    return createDayKey(getTodayCalendar());
  }

  /** The start (00:00) of the day the key names. */
  public static Calendar getCalendar(String dayKey) {
    int key = Integer.parseInt(dayKey);
    Calendar calendar = Calendar.getInstance();
    calendar.clear();
    calendar.set(Calendar.YEAR, key / 1000);
    calendar.set(Calendar.DAY_OF_YEAR, key % 1000);
    return calendar;
  }

  /** Whole weeks from the day of fromMillis to the day of toMillis, counted in calendar days. */
  public static int getWeeksAgo(long fromMillis, long toMillis) {
    return getDaysBetween(fromMillis, toMillis) / 7;
  }

  /** Calendar days from the day of fromMillis to the day of toMillis (days of 23 or 25 hours count as one). */
  static int getDaysBetween(long fromMillis, long toMillis) {
    Calendar from = Calendar.getInstance();
    from.setTimeInMillis(fromMillis);
    Calendar to = Calendar.getInstance();
    to.setTimeInMillis(toMillis);
    long startOfFrom = getCalendar(createDayKey(from)).getTimeInMillis();
    long startOfTo = getCalendar(createDayKey(to)).getTimeInMillis();
    return (int) Math.round((startOfTo - startOfFrom) / (double) DAY_MILLIS);
  }

  /**
   * The stored day, or else a new unmanaged one for the key, which copyToRealmOrUpdate stores once
   * the caller has set its mood.
   */
  public static Day getDayForDayKey(Realm realm, String dayKey) {
    Day day = realm.where(Day.class).equalTo("dayKey", dayKey).findFirst();
    if (day == null) {
      day = new Day();
      day.dayKey = dayKey;
    }
    return day;
  }

  /** The entry's date, e.g. "Monday, March 4, 2024", with the day's name in the day's colour. */
  public static Spannable getAllEntriesDateSpannable(Context context, Entry entry) {
    Calendar calendar = getCalendar(entry.getDayKey());
    String dayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
    String date = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()).format(calendar.getTime());
    SpannableString spannable = new SpannableString(dayName + ", " + date);
    spannable.setSpan(new ForegroundColorSpan(DayThemeHelper.getDayColor(context, entry.computeDayOfWeekIndex())),
        0, dayName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannable;
  }

  public String getMoodCodeString() {
    return moodCodeString;
  }

  public void setMoodCodeString(String moodCodeString) {
    this.moodCodeString = moodCodeString;
  }
}
