/*
 * The launcher activity: it either forwards to MainActivity or shows the landing pager. It first
 * logs analytics for any notification extras in the launching intent. It then skips the pager when
 * landing is already marked completed or the remote flag for theatrical onboarding is off. In the
 * pager, one button moves forward a page at a time. On the last page it marks landing completed,
 * schedules the onboarding notifications and opens MainActivity.
 */
package com.alrenex.writeaday.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.alrenex.writeaday.Analytics
import com.alrenex.writeaday.BaseActivity
import com.alrenex.writeaday.LandingFragmentPagerAdapter
import com.alrenex.writeaday.R
import com.alrenex.writeaday.WriteadayApplication
import com.alrenex.writeaday.WriteadayParam
import com.alrenex.writeaday.notification.PersistentNotificationUtil
import java.util.Calendar

/**
 * The launcher. A new user pages through the landing pages first; everyone else goes straight
 * to MainActivity.
 */
class LandingActivity : BaseActivity() {

  private lateinit var viewPager: ViewPager
  private lateinit var nextButton: Button

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    trackNotificationExtras()

    if (WriteadayApplication.getSharedPrefsBoolean(PREF_LANDING_COMPLETED, false)
        || !WriteadayApplication.remoteConfigBoolean(WriteadayParam.THEATRICAL_ONBOARDING_ENABLED)) {
      // Returning right after startMainActivity stops setContentView from running, so the
      // finishing activity builds no layout.
      startMainActivity()
      return
    }

    setContentView(R.layout.landing_activity)
    viewPager = findViewById(R.id.landing_view_pager)
    nextButton = findViewById(R.id.landing_next_button)
    viewPager.adapter = LandingFragmentPagerAdapter(supportFragmentManager)
    // The button label follows swipes as well as button taps.
    viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
      override fun onPageSelected(position: Int) {
        updateButton(position)
      }
    })
    // Sets the label for the page shown first.
    updateButton(0)
    nextButton.setOnClickListener {
      val position = viewPager.currentItem
      // With 3 pages, for example, taps on positions 0 and 1 move forward and a tap on position 2
      // finishes.
      if (position < LandingFragmentPagerAdapter.NUM_PAGES - 1) {
        viewPager.currentItem = position + 1
      } else {
        Analytics.track(this, "landing_completed")
        // The flag is saved before leaving, so the next launch goes straight to MainActivity.
        WriteadayApplication.setSharedPrefsBoolean(PREF_LANDING_COMPLETED, true)
        scheduleOnboardingNotifications()
        startMainActivity()
      }
    }
  }

  private fun updateButton(position: Int) {
    nextButton.setText(
        if (position < LandingFragmentPagerAdapter.NUM_PAGES - 1) R.string.landing_next else R.string.landing_start)
  }

  private fun trackNotificationExtras() {
    if (intent.getBooleanExtra(EXTRA_NOTIFICATION_IS_ENTERED, false)) {
      Analytics.track(this, "notification_entered")
    }
    if (intent.hasExtra(EXTRA_NOTIFICATION_ONBOARDING_INDEX_CLICKED)) {
      // The index is sent as a string; -1 is only the fallback when the extra exists but holds no
      // int.
      Analytics.track(this, "onboarding_notification_clicked",
          intent.getIntExtra(EXTRA_NOTIFICATION_ONBOARDING_INDEX_CLICKED, -1).toString())
    }
  }

  /** One notification a day for the first days, from tomorrow (days 0 to 5). */
  private fun scheduleOnboardingNotifications() {
    val today = Calendar.getInstance()
    // All six calls share one Calendar taken now, so each schedule counts from the same moment.
    for (i in 0..5) PersistentNotificationUtil.scheduleOnboardingNotification(this, i, today)
  }

  private fun startMainActivity() {
    startActivity(Intent(this, MainActivity::class.java))
    // Finishing removes this activity, so Back from MainActivity does not return here.
    finish()
  }

  companion object {
    const val PREF_LANDING_COMPLETED = "pref_landing_completed"
    const val EXTRA_NOTIFICATION_IS_ENTERED = "extra_notification_is_entered"
    const val EXTRA_NOTIFICATION_ONBOARDING_INDEX_CLICKED = "extra_notification_onboarding_index_clicked"
  }
}
