/*
 * Gathers app-wide helpers: widget refresh, the premium check, a per-install id, toasts, a
 * week-start calculation and entry counts over recent days. The premium check reads the same
 * preference key that PremiumUpsellActivity sets after a purchase. It also passes when the id from
 * getUUID is in godUserUUIDs, which is empty here.
 */
package com.alrenex.writeaday.util

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import com.alrenex.etils.etil.Etil
import com.alrenex.writeaday.WriteadayApplication
import com.alrenex.writeaday.models.Day
import com.alrenex.writeaday.models.Entry
import io.realm.Realm
import java.util.Calendar
import java.util.UUID

object Util {

  private const val PREF_UUID = "pref_uuid"

  /** The developers' installs; none are known to this build. */
  private val godUserUUIDs = emptySet<String>()

  /** Asks every home-screen widget of the app to redraw. */
  @JvmStatic
  fun updateAllWidgets(context: Context) {
    val appWidgetManager = AppWidgetManager.getInstance(context)
    // Only the app's own providers that have at least one placed widget get an update broadcast
    // carrying their widget ids.
    for (info in appWidgetManager.installedProviders) {
      if (info.provider.packageName != context.packageName) continue
      val ids = appWidgetManager.getAppWidgetIds(ComponentName(context, info.provider.className))
      if (ids.isEmpty()) continue
      context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
          .setComponent(info.provider)
          .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids))
    }
  }

  @JvmStatic
  fun isPremiumOrGodUser(context: Context): Boolean {
    return WriteadayApplication.sharedPrefs.getBoolean("pref_premium_user_bought", false) || isGodUser()
  }

  @JvmStatic
  fun isGodUser(): Boolean = isGodUser(WriteadayApplication.sApplicationContext, getUUID())

  @JvmStatic
  fun isGodUser(context: Context, uuid: String): Boolean = uuid in godUserUUIDs

  /** This install's id, made at its first use. */
  @JvmStatic
  fun getUUID(): String {
    val prefs = WriteadayApplication.sharedPrefs
    // The first call makes a random UUID and saves it with an asynchronous apply; later calls
    // return the saved value.
    return prefs.getString(PREF_UUID, null) ?: UUID.randomUUID().toString().also {
      prefs.edit().putString(PREF_UUID, it).apply()
    }
  }

  @JvmStatic
  fun isNumber(c: Char): Boolean = Character.isDigit(c)

  @JvmStatic
  fun showCustomToast(context: Context, @StringRes stringResId: Int) {
    Etil.showCustomToast(context, context.getString(stringResId))
  }

  @JvmStatic
  fun showCustomToast(context: Context, text: String, duration: Int, gravity: Int, offsetX: Int, offsetY: Int) {
    Etil.showCustomToast(context, text, duration, gravity, offsetX, offsetY)
  }

  /** Moves the calendar back to the Monday of its week, at midnight. */
  @JvmStatic
  fun setCalendarToStartOfWeek(calendar: Calendar) {
    // Steps back by the Monday-based weekday index: a Sunday (1) moves back (1+5)%7=6 days, a
    // Monday (2) moves back 0.
    calendar.add(Calendar.DAY_OF_YEAR, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7))
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
  }

  /**
   * The number of entries written on the numDays days before today, and today too when
   * includeCurrentDay is set.
   */
  @JvmStatic
  @JvmOverloads
  fun getNumEntriesDaysPrevious(numDays: Int, includeCurrentDay: Boolean = false): Int {
    val dayKeys = ArrayList<String>()
    val calendar = Day.getTodayCalendar()
    // Today's key goes first, because the calendar is then walked back one day per repeat;
    // numDays=2 with today included gives today, yesterday and the day before.
    if (includeCurrentDay) dayKeys.add(Day.createDayKey(calendar))
    repeat(numDays) {
      calendar.add(Calendar.DAY_OF_YEAR, -1)
      dayKeys.add(Day.createDayKey(calendar))
    }
    // One count query runs per day key; the realm is closed when the function returns from inside
    // use.
    Realm.getDefaultInstance().use { realm ->
      return dayKeys.sumOf { realm.where(Entry::class.java).equalTo("dayKey", it).count().toInt() }
    }
  }
}
