/*
 * Checks that typing into today's daily intention row on the main screen stores the text in Realm
 * as today's Label while the user types. It also checks that emptying the field removes that label
 * and shows the plus button again.
 */
package com.alrenex.writeaday.daily_intention

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.alrenex.etils.etil.DateEtil
import com.alrenex.writeaday.R
import com.alrenex.writeaday.activities.MainActivity
import com.alrenex.writeaday.models.Day
import com.alrenex.writeaday.models.Label
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DailyIntentionTest {

  /**
   * findFirst gives today's first Label or null, and its text is read before use closes the Realm.
   */
  private fun storedIntention(): String? = Realm.getDefaultInstance().use {
    it.where(Label::class.java).equalTo("dayKey", Day.getTodayDayKey()).findFirst()?.text
  }

  @Test
  fun todaysIntentionIsWrittenAndClearedFromTheMainScreen() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    // The week pages are told apart by ARG_POSITION, and the one at position 1 is taken as this
    // week.
    val thisWeek = activity.supportFragmentManager.fragments.filterIsInstance<DailyFocusWeekFragment>()
        .first { it.requireArguments().getInt(DailyFocusWeekFragment.ARG_POSITION) == 1 }
    val rowIds = listOf(R.id.daily_intention_monday, R.id.daily_intention_tuesday, R.id.daily_intention_wednesday,
        R.id.daily_intention_thursday, R.id.daily_intention_friday, R.id.daily_intention_saturday, R.id.daily_intention_sunday)
    // The rows are listed Monday to Sunday, so getDayOfWeekNormalized must give 0 for Monday up to
    // 6 for Sunday to pick today's row.
    val today = thisWeek.requireView().findViewById<View>(rowIds[DateEtil.getDayOfWeekNormalized()])

    today.findViewById<View>(R.id.daily_intention_plus_button).performClick()
    val editText = today.findViewById<EditText>(R.id.daily_intention_edit_text)
    editText.setText("Call grandma")
    // Checked right after setText with no looper run, so the label must be written synchronously
    // by the text change.
    assertEquals("Call grandma", storedIntention())

    editText.setText("")
    assertNull(storedIntention())
    assertEquals(View.VISIBLE, today.findViewById<View>(R.id.daily_intention_plus_button).visibility)
  }
}
