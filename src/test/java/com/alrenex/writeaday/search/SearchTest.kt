package com.alrenex.writeaday.search

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.writeaday.R
import com.alrenex.writeaday.activities.MainActivity
import com.alrenex.writeaday.events.OpenDayBottomSheetEvent
import com.alrenex.writeaday.models.Day
import com.alrenex.writeaday.models.Entry
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SearchTest {

  private val debounceClock = TestScheduler().also { clock -> RxJavaPlugins.setComputationSchedulerHandler { clock } }
  private val openedDays = ArrayList<String>()

  @Subscribe
  fun onOpenDayBottomSheetEvent(event: OpenDayBottomSheetEvent) {
    openedDays.add(event.dayKey)
  }

  @After
  fun tearDown() {
    RxJavaPlugins.reset()
    EventBus.getDefault().unregister(this)
  }

  private fun storeEntry(daysAgo: Int, title: String): String {
    val dayKey = Day.createDayKey(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -daysAgo) })
    val entry = Entry.newInstance(dayKey)
    Realm.getDefaultInstance().use { realm ->
      realm.executeTransaction {
        entry.updateTitle(RuntimeEnvironment.getApplication(), title)
        entry.setIsEditMode(false)
        it.copyToRealmOrUpdate(entry)
      }
    }
    return dayKey
  }

  private fun type(composer: EditText, text: String) {
    composer.setText(text)
    debounceClock.advanceTimeBy(500, TimeUnit.MILLISECONDS)
    shadowOf(Looper.getMainLooper()).idle()
  }

  @Test
  fun typingFindsTheEntriesHoldingTheWordAndTappingOneOpensItsDay() {
    val lakeDay = storeEntry(40, "Swam in the LAKE")
    storeEntry(0, "Walked around the lake")
    storeEntry(0, "Baked bread")
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.findViewById<View>(R.id.search_button).performClick()
    val composer = main.findViewById<EditText>(R.id.search_composer)
    val results = main.findViewById<RecyclerView>(R.id.search_entries_recycler_view)
    val noneFound = main.findViewById<View>(R.id.search_no_entries_found_message)

    type(composer, "Lake")
    assertEquals(2, results.adapter!!.itemCount)
    assertEquals(View.GONE, noneFound.visibility)

    EventBus.getDefault().register(this)
    results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    assertEquals(listOf(lakeDay), openedDays)

    type(composer, "mountain")
    assertEquals(0, results.adapter!!.itemCount)
    assertEquals(View.VISIBLE, noneFound.visibility)

    main.onBackPressed()
    assertFalse(main.isFinishing)
  }
}
