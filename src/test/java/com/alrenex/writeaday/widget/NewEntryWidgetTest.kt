/*
 * Robolectric test of the new-entry home-screen widget. Enabling the provider must schedule one
 * alarm that repeats daily, and firing that alarm must draw the widget, whose root view then opens
 * the new-entry screen when clicked. A custom AppWidgetManager shadow, registered through @Config,
 * passes updates sent for a whole provider on to each widget id bound to it, so the test can read
 * widget 7's views back with getViewFor.
 */
package com.alrenex.writeaday.widget

import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.RemoteViews
import com.alrenex.writeaday.R
import com.alrenex.writeaday.WriteadayApplication
import com.alrenex.writeaday.activities.NewAndEditEntryActivity
import com.alrenex.writeaday.notification.PersistentNotificationUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NewEntryWidgetTest.ShadowAppWidgetManagerByProvider::class])
class NewEntryWidgetTest {

  /** Shows views pushed for a whole provider on each of its widgets, as the home screen does. */
  @Implements(AppWidgetManager::class)
  class ShadowAppWidgetManagerByProvider : ShadowAppWidgetManager() {
    @Implementation
    protected fun updateAppWidget(provider: ComponentName, views: RemoteViews) {
      updateAppWidget(getAppWidgetIds(provider), views)
    }
  }

  @Test
  fun dailyAlarmDrawsTheIconThatOpensTheNewEntryScreen() {
    val context = RuntimeEnvironment.getApplication()
    val provider = ComponentName(context, NewEntryAppWidgetProvider::class.java)
    val widgets = shadowOf(AppWidgetManager.getInstance(context))
    // Id 7 is bound to the provider before the enable broadcast, and the same id is read back
    // later.
    widgets.bindAppWidgetId(7, provider)

    // setComponent makes the broadcast explicit, so it reaches this provider's receiver.
    context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider))
    shadowOf(Looper.getMainLooper()).idle()
    val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    // single() requires exactly one scheduled alarm, and it must repeat once a day.
    val alarm = alarms.scheduledAlarms.single()
    assertEquals(AlarmManager.INTERVAL_DAY, alarm.intervalMs)
    // Firing the alarm delivers its pending intent, and the drained looper lets the provider push
    // its views.
    alarms.fireAlarm(alarm)
    shadowOf(Looper.getMainLooper()).idle()

    val view = widgets.getViewFor(7)
    assertNotNull(view.findViewById<android.widget.ImageView>(R.id.new_entry_widget_circle_gradient).drawable)
    // The persistent "tap to write" notification opens the same screen
    WriteadayApplication.setSharedPrefsBoolean("pref_persistent_new_entry_notification", true)
    // The persistent notification is switched on and built before the widget click.
    PersistentNotificationUtil.updatePersistentNewEntryNotification(context)
    view.findViewById<android.view.View>(R.id.new_entry_widget_root_view).performClick()
    val started = shadowOf(context).nextStartedActivity
    assertEquals(NewAndEditEntryActivity::class.java.name, started.component!!.className)
    // The launch must carry the extra that marks it as coming from the new-entry widget.
    assertTrue(started.getBooleanExtra("extra_from_new_entry_widget", false))
  }
}
