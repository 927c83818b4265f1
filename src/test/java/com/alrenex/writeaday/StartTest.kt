/*
 * Robolectric tests of app start. They check that the first run pages through LandingActivity into
 * MainActivity and that later runs skip the landing pages. They also check that Remote Config
 * flags answer their defaults and that the language preference decides the locale. Each landing
 * launch first waits for the app's Remote Config defaults to be written, so flags read during
 * setup see them.
 */
package com.alrenex.writeaday

import android.content.Intent
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.alrenex.etils.etil.DateEtil
import com.alrenex.writeaday.activities.LandingActivity
import com.alrenex.writeaday.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class StartTest {

  private fun launchLanding() = RemoteConfigDefaults.await().let { Robolectric.buildActivity(LandingActivity::class.java).setup() }

  private fun assertStartsMainShowingToday(started: Intent) {
    assertEquals(MainActivity::class.java.name, started.component!!.className)
    val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
    val pager = main.findViewById<ViewPager>(R.id.days_view_pager)
    // The main pager has one page per weekday and opens on today's.
    assertEquals(7, pager.adapter!!.count)
    assertEquals(DateEtil.getDayOfWeekNormalized(), pager.currentItem)
  }

  @Test
  fun firstRunPagesThroughLandingThenLaterRunsGoStraightToMain() {
    val landing = launchLanding().get()
    val pager = landing.findViewById<ViewPager>(R.id.landing_view_pager)
    val next = landing.findViewById<Button>(R.id.landing_next_button)
    // Three clicks on the three-page pager: the first two reach page 2, and the third finishes the
    // landing screen.
    assertEquals(3, pager.adapter!!.count)
    next.performClick()
    next.performClick()
    assertEquals(2, pager.currentItem)
    assertFalse(landing.isFinishing)
    next.performClick()
    assertTrue(landing.isFinishing)
    assertStartsMainShowingToday(shadowOf(landing).nextStartedActivity)

    // A second launch that finishes at once shows that the first run was recorded and that later
    // launches read it.
    val later = launchLanding().get()
    assertTrue(later.isFinishing)
    assertStartsMainShowingToday(shadowOf(later).nextStartedActivity)
  }

  @Test
  fun remoteConfigFlagsAnswerTheirDefaults() {
    launchLanding()
    assertTrue(WriteadayApplication.remoteConfigBoolean(WriteadayParam.THEATRICAL_ONBOARDING_ENABLED))
    assertFalse(WriteadayApplication.remoteConfigBoolean(WriteadayParam.HIDE_DAILY_INTENTION))
    assertEquals(1, WriteadayApplication.remoteConfigInt(WriteadayParam.NUM_FREE_PICTURES_ALLOWED))
  }

  @Test
  fun languageSettingSetsTheActivitysLocale() {
    Locale.setDefault(Locale.FRENCH)
    try {
      assertEquals("fr", launchLanding().get().resources.configuration.locales[0].language)
      // With autodetection off, the activity is in English even though the default locale is still
      // French.
      WriteadayApplication.setSharedPrefsBoolean("pref_autodetect_language_enabled", false)
      assertEquals("en", launchLanding().get().resources.configuration.locales[0].language)
    } finally {
      Locale.setDefault(Locale.US)
    }
  }
}
