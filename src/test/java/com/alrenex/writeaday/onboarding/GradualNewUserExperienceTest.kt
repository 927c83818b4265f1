/*
 * Checks the gradual new-user experience with its remote config flag on. The search button stays
 * hidden for a new user and appears once the stored user is a few days old, with a welcome dialog
 * shown the first time only.
 */
package com.alrenex.writeaday.onboarding

import android.os.Looper
import android.view.View
import com.alrenex.writeaday.R
import com.alrenex.writeaday.RemoteConfigDefaults
import com.alrenex.writeaday.activities.MainActivity
import com.alrenex.writeaday.models.User
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GradualNewUserExperienceTest {

  private fun startMain(): MainActivity {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    return main
  }

  /**
   * Needs a stored user: the first startMain provides one, otherwise findFirst()!! throws.
   */
  private fun makeUserDaysOld(days: Int) = Realm.getDefaultInstance().use { realm ->
    realm.executeTransaction {
      val user = it.where(User::class.java).findFirst()!!
      User::class.java.getDeclaredField("createdAtMillis").apply { isAccessible = true }
          .setLong(user, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days.toLong()))
    }
  }

  /**
   * Writes empty defaults back, so the flag set here does not reach later tests.
   */
  @After
  fun restoreTheAppsDefaults() = RemoteConfigDefaults.write(emptyMap())

  @Test
  fun searchShowsOnceTheUserIsOldEnoughWithAWelcomeTheFirstTime() {
    RemoteConfigDefaults.write(mapOf("gradual_new_user_experience_enabled" to true))
    assertEquals(View.GONE, startMain().findViewById<View>(R.id.search_button).visibility)
    assertNull(ShadowDialog.getLatestDialog())

    // A user four days old passes the age check, while a new user of zero days does not.
    makeUserDaysOld(4)
    assertEquals(View.VISIBLE, startMain().findViewById<View>(R.id.search_button).visibility)
    val welcome = ShadowDialog.getLatestDialog()
    assertTrue(welcome.isShowing)
    val title = ArrayList<View>()
    welcome.window!!.decorView.findViewsWithText(title, "Search", View.FIND_VIEWS_WITH_TEXT)
    assertTrue(title.isNotEmpty())

    // Clearing the dialog record lets the next start prove that no second welcome appears.
    ShadowDialog.reset()
    startMain()
    assertNull(ShadowDialog.getLatestDialog())
  }
}
