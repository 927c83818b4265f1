/*
 * Checks the download button of the all-entries screen. Without the premium flag it starts the
 * upsell screen; with it, it offers a text file of every entry through a chooser. The test reads
 * the file back from the URI in the send intent through the content resolver and checks that the
 * older entry comes first.
 */
package com.alrenex.writeaday.export

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import com.alrenex.writeaday.R
import com.alrenex.writeaday.WriteadayApplication
import com.alrenex.writeaday.entry_all.AllEntriesActivity
import com.alrenex.writeaday.models.Day
import com.alrenex.writeaday.models.Entry
import com.alrenex.writeaday.premium.PremiumUpsellActivity
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PlainTextExporterTest {

  @Before
  fun forgetFileProviderRootsOfAnEarlierTest() {
    // FileProvider keeps the roots it read, in the data dir of the test that first used it.
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
  }

  private fun store(daysAgo: Int, text: String) {
    val day = Day.getTodayCalendar().apply { add(Calendar.DAY_OF_YEAR, -daysAgo) }
    val entry = Entry.newInstance(Day.createDayKey(day))
    entry.updateTitle(RuntimeEnvironment.getApplication(), text)
    Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(entry) } }
  }

  /** Taps the download button of the all-entries screen and returns what it started. */
  private fun download(): Intent {
    val screen = Robolectric.buildActivity(AllEntriesActivity::class.java).setup().get()
    screen.findViewById<View>(R.id.download_button).performClick()
    // nextStartedActivity is the intent the tap started; it is only recorded, not launched.
    return shadowOf(screen).nextStartedActivity
  }

  @Test
  fun unpaidUserIsSentToTheUpsell() {
    store(0, "Cycled to work")
    assertEquals(PremiumUpsellActivity::class.java.name, download().component!!.className)
  }

  @Test
  fun paidUserSendsAFileWithEveryEntry() {
    store(0, "Cycled to work")
    store(3, "Baked bread")
    // commit() stores the flag synchronously, before the screen is built and reads it.
    WriteadayApplication.sharedPrefs.edit().putBoolean("pref_premium_user_bought", true).commit()

    val chooser = download()
    assertEquals(Intent.ACTION_CHOOSER, chooser.action)
    val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    val file = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
    val text = RuntimeEnvironment.getApplication().contentResolver.openInputStream(file)!!.reader().readText()
    // The older entry must come first: "Baked bread" from three days ago must be found (index at
    // least 0) before the index of today's "Cycled to work".
    assertTrue(text.indexOf("Baked bread") in 0 until text.indexOf("Cycled to work"))
  }
}
