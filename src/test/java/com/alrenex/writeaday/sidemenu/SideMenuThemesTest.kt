/*
 * Robolectric tests that pick themes from the main screen's side menu and check that each choice
 * is saved and shows on screen. The controller field holds the activity, and each test must build
 * it before choose, row or rowColor run, since they all read from it. choose opens the side menu,
 * clicks the one row whose text matches inside a section, drains the main looper, and then reads
 * the activity from the controller again, so a screen rebuilt by the choice is the one returned.
 * row and rowColor read today's first entry row and its background colour, so that a theme change
 * can be compared before and after.
 */
package com.alrenex.writeaday.sidemenu

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.AppTheme
import com.alrenex.etils.extensions.attrColor
import com.alrenex.writeaday.DayTheme
import com.alrenex.writeaday.DayThemeHelper
import com.alrenex.writeaday.R
import com.alrenex.writeaday.SettingsHelper
import com.alrenex.writeaday.TextColorModel
import com.alrenex.writeaday.WriteadayApplication
import com.alrenex.writeaday.activities.MainActivity
import com.alrenex.writeaday.entry.EntryViewHolder
import com.alrenex.writeaday.models.Day
import com.alrenex.writeaday.models.Entry
import com.alrenex.writeaday.premium.PremiumUpsellActivity
import com.alrenex.writeaday.settings.OneSharedPreferencesRule
import com.alrenex.writeaday.ui.day.DayFragment
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class SideMenuThemesTest {

  @get:Rule
  val preferences = OneSharedPreferencesRule()

  /**
   * Holds a lateinit value that each test sets with setup(); touching it before then throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var controller: ActivityController<MainActivity>

  /**
   * Under Robolectric's paused looper, posted work such as fragment transactions and layout runs
   * only when the main looper is drained, so each click is followed by this call.
   */
  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  /**
   * Position 0 must already be laid out; a null holder makes the cast throw rather than return
   * null.
   */
  private fun row(main: MainActivity): EntryViewHolder {
    // The pager can hold several DayFragments, so the one whose "day_key" argument equals today's
    // key is chosen; first throws NoSuchElementException if none matches.
    val today = main.supportFragmentManager.fragments.filterIsInstance<DayFragment>()
        .first { it.requireArguments().getString("day_key") == Day.getTodayDayKey() }
    return today.requireView().findViewById<RecyclerView>(R.id.entries_recycler_view)
        .findViewHolderForAdapterPosition(0) as EntryViewHolder
  }

  /**
   * The cast assumes the row background is a plain ColorDrawable; any other drawable throws
   * ClassCastException.
   */
  private fun rowColor(main: MainActivity) = (row(main).binding.entryRootBackgroundColor.background as ColorDrawable).color

  private fun choose(section: Int, name: String): MainActivity {
    val main = controller.get()
    main.findViewById<View>(R.id.side_menu_button).performClick()
    val found = ArrayList<View>()
    // FIND_VIEWS_WITH_TEXT matches any view whose text contains the name, ignoring case, and the
    // search is limited to the given section so that the same name in another section cannot
    // match.
    main.findViewById<ViewGroup>(section).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT)
    (found.single().parent as View).performClick()
    idle()
    // The activity is read again after idle, so if the choice recreated the screen the caller gets
    // the new instance and not the destroyed one.
    return controller.get()
  }

  @Test
  fun themeChoicesAreStoredAndRecolourTheDayPagesButPremiumOnesWaitForPayment() {
    // The entry is stored before the activity is built, so today's page has a row at position 0
    // when it first lays out.
    val entry = Entry.newInstance(Day.getTodayDayKey())
    Realm.getDefaultInstance().use { realm ->
      realm.executeTransaction {
        entry.updateTitle(RuntimeEnvironment.getApplication(), "Rain all day")
        entry.setIsEditMode(false)
        it.copyToRealmOrUpdate(entry)
      }
    }
    controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    idle()
    // This is the row colour under the starting day theme, saved so the pastel colour can be shown
    // to differ from it.
    val rainbowColor = rowColor(controller.get())

    var main = choose(R.id.side_menu_day_theme_container, DayTheme.PASTEL_THEME.nameString)
    assertEquals(DayTheme.PASTEL_THEME, DayThemeHelper.currentTheme)
    assertNotEquals(rainbowColor, rowColor(main))
    val storedEntry = Realm.getDefaultInstance().use { it.where(Entry::class.java).findFirst()!! }
    // The entry is read back from Realm, and the colour it computes under the new theme must equal
    // what the row draws.
    assertEquals(storedEntry.computeColor_colorFraction_elseColor(main), rowColor(main))

    main = choose(R.id.side_menu_app_theme_container, AppTheme.NIGHT.nameString)
    assertEquals(AppTheme.NIGHT, SettingsHelper.currentAppTheme)
    assertEquals(AppTheme.NIGHT.getBackgroundColor(main), main.attrColor(R.attr.bgPrimary))

    main = choose(R.id.side_menu_text_color_container, TextColorModel.WHITE.getNameString())
    assertEquals(TextColorModel.WHITE, SettingsHelper.currentTextColorModel)
    assertEquals(TextColorModel.WHITE.getColor(main), row(main).binding.entryTitleText.currentTextColor)

    // FOREST_THEME is expected to be a paid theme: the stored theme stays PASTEL_THEME and the
    // next started activity must be the upsell screen.
    main = choose(R.id.side_menu_day_theme_container, DayTheme.FOREST_THEME.nameString)
    assertEquals(DayTheme.PASTEL_THEME, DayThemeHelper.currentTheme)
    assertEquals(PremiumUpsellActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
  }

  @Test
  fun boughtDuskIsDrawnOnItsOwnBackground() {
    // commit() writes at once, so the purchase flag is already set when setup() creates the
    // activity and reads its settings.
    WriteadayApplication.sharedPrefs.edit().putBoolean("pref_premium_user_bought", true).commit()
    controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    idle()

    val main = choose(R.id.side_menu_app_theme_container, AppTheme.DUSK.nameString)
    assertEquals(AppTheme.DUSK, SettingsHelper.currentAppTheme)
    // For DUSK the window's decor view background, and not a single row, must carry the theme's
    // background colour.
    assertEquals(AppTheme.DUSK.getBackgroundColor(main), (main.window.decorView.background as ColorDrawable).color)
  }
}
