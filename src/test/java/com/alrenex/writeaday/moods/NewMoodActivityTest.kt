/*
 * Opens the new-mood screen for today's key, picks a mood, and checks that it is saved for that
 * day and that the screen finishes.
 */
package com.alrenex.writeaday.moods

import android.content.Intent
import android.os.Looper
import android.view.View
import com.alrenex.writeaday.R
import com.alrenex.writeaday.models.Day
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NewMoodActivityTest {

  @Test
  fun aMoodPickedOnTheScreenIsStoredForItsDayAndTheScreenCloses() {
    val dayKey = Day.getTodayDayKey()
    val intent = Intent(RuntimeEnvironment.getApplication(), NewMoodActivity::class.java)
        .putExtra(NewMoodActivity.EXTRA_DAY_KEY, dayKey)
    val activity = Robolectric.buildActivity(NewMoodActivity::class.java, intent).setup().get()
    activity.findViewById<View>(R.id.mood_icon_sad).performClick()
    // Moves the main looper clock ahead by one second, so work that the click posts with a delay
    // of up to that long also runs before the checks.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    assertEquals("SAD", Realm.getDefaultInstance().use { Day.getDayForDayKey(it, dayKey).moodCodeString })
    assertTrue(activity.isFinishing)
  }
}
