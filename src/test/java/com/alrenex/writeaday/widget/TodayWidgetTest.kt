/*
 * Robolectric test of the today widget. Entries are written straight into Realm, one for yesterday
 * and two for today, before updateAllWidgets sends views to widget 3. The header's buttons are
 * clicked and checked through the next started activity, and the list rows are read from the view
 * factory of TodayRemoteViewsService for the same widget id.
 */
package com.alrenex.writeaday.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alrenex.writeaday.R
import com.alrenex.writeaday.activities.NewAndEditEntryActivity
import com.alrenex.writeaday.models.Day
import com.alrenex.writeaday.models.Entry
import com.alrenex.writeaday.moods.NewMoodActivity
import com.alrenex.writeaday.util.Util
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class TodayWidgetTest {

  private val context = RuntimeEnvironment.getApplication()

  private fun write(dayKey: String, text: String): Entry {
    val entry = Entry.newInstance(dayKey)
    entry.updateTitle(context, text)
    // Inside one transaction the entry is taken out of edit mode and then stored. The entry
    // returned is the unmanaged object that was passed in, so the caller can still read its id
    // after the Realm is closed.
    Realm.getDefaultInstance().use { realm -> realm.executeTransaction { entry.isEditMode = false; it.copyToRealmOrUpdate(entry) } }
    return entry
  }

  @Test
  fun updateShowsTodaysEntriesAndItsButtonsOpenTheMoodAndEntryScreens() {
    // The entry dated yesterday should not appear, which is why the list is expected to hold two
    // rows and not three.
    val yesterday = Day.getTodayCalendar().apply { add(Calendar.DAY_OF_YEAR, -1) }
    write(Day.createDayKey(yesterday), "Yesterday's")
    write(Day.getTodayDayKey(), "Coffee with Ana")
    val walk = write(Day.getTodayDayKey(), "Long walk")

    val provider = ComponentName(context, TodayAppWidgetProvider::class.java)
    val widgets = shadowOf(AppWidgetManager.getInstance(context))
    // The provider is both installed with its info and bound to id 3 before the widgets are
    // updated.
    widgets.addInstalledProvider(AppWidgetProviderInfo().apply { this.provider = provider })
    widgets.bindAppWidgetId(3, provider)
    Util.updateAllWidgets(context)
    shadowOf(Looper.getMainLooper()).idle()

    val header = widgets.getViewFor(3)
    assertNotNull(header.findViewById<ImageView>(R.id.today_widget_day_of_week_name).drawable)
    header.findViewById<View>(R.id.today_widget_mood_plus_or_icon_button).performClick()
    val mood = shadowOf(context).nextStartedActivity
    assertEquals(NewMoodActivity::class.java.name, mood.component!!.className)
    // The mood screen must be opened for today's day key.
    assertEquals(Day.getTodayDayKey(), mood.getStringExtra("day_key"))
    header.findViewById<View>(R.id.today_widget_item_plus_button).performClick()
    assertEquals(NewAndEditEntryActivity::class.java.name, shadowOf(context).nextStartedActivity.component!!.className)

    val service = Robolectric.setupService(TodayRemoteViewsService::class.java)
    val rows = service.onGetViewFactory(Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 3))!!
    // Today's two entries are expected in the order they were written, so the second one, "Long
    // walk", sits at position 1.
    assertEquals(2, rows.count)
    // The factory's item id for a row is the entry's id widened to Long.
    assertEquals(walk.id.toLong(), rows.getItemId(1))
    // RemoteViews.apply inflates the row into real views with a FrameLayout as parent, so the
    // row's text can be read.
    val row = rows.getViewAt(0).apply(context, FrameLayout(context))
    assertEquals("Coffee with Ana", row.findViewById<TextView>(R.id.today_widget_entry_text).text.toString())
  }
}
