/*
 * The home screen. It ties together the week's day pager, the month view, the daily intention
 * pager, the tag sheet, the side menu, and the search, settings and AI therapist sheets. onCreate
 * sets the theme before super, loads the layout and makes sure a User record exists, then builds
 * each part. The day pager and the month view are linked both ways: scrolling the pager moves the
 * month view, and tapping a day in the month view selects its page. Back closes the open layers
 * one at a time in a fixed order before leaving. This activity listens on EventBus from onStart to
 * onStop.
 */
package com.alrenex.writeaday.activities

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.TimePicker
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import carbon.widget.DrawerLayout
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.etil.PermissionsEtil
import com.alrenex.etils.extensions.isDrawerOpen
import com.alrenex.writeaday.BaseActivity
import com.alrenex.writeaday.DaysFragmentPagerAdapter
import com.alrenex.writeaday.NewUserOnboardingHelper
import com.alrenex.writeaday.R
import com.alrenex.writeaday.SearchBottomSheetPresenter
import com.alrenex.writeaday.SettingsBottomSheetPresenter
import com.alrenex.writeaday.SettingsHelper
import com.alrenex.writeaday.SideMenuPresenter
import com.alrenex.writeaday.WriteadayApplication
import com.alrenex.writeaday.WriteadayParam
import com.alrenex.writeaday.daily_intention.DailyFocusPagerAdapter
import com.alrenex.writeaday.daily_intention.DailyFocusWeekFragment
import com.alrenex.writeaday.TagPresenter
import com.alrenex.writeaday.databinding.SideMenuBinding
import com.alrenex.writeaday.entry_all.AllEntriesActivity
import com.alrenex.writeaday.entry.EntryAndPlusRecyclerAdapter
import com.alrenex.writeaday.events.OpenDayBottomSheetEvent
import com.alrenex.writeaday.models.Entry
import com.alrenex.writeaday.models.User
import com.alrenex.writeaday.month.MonthNuxHelper
import com.alrenex.writeaday.month.MonthRowViewHolder
import com.alrenex.writeaday.month.MonthViewAdapter
import com.alrenex.writeaday.ui.day.DayFragment
import com.alrenex.writeaday.util.Util
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Calendar
import com.alrenex.writeaday.ai.AiTherapistBottomSheetPresenter

/**
 * The home screen: the days of the current week, one page each, today selected.
 */
class MainActivity : BaseActivity(), TimePickerDialog.OnTimeSetListener {

  private lateinit var daysViewPager: ViewPager
  private lateinit var daysFragmentPagerAdapter: DaysFragmentPagerAdapter
  /**
   * Null until the AI therapist button is first tapped; each tap replaces it.
   */
  private var aiTherapistBottomSheetPresenter: AiTherapistBottomSheetPresenter? = null
  private lateinit var monthViewAdapter: MonthViewAdapter
  private lateinit var dayBottomSheetBehavior: BottomSheetBehavior<View>
  private lateinit var tagPresenter: TagPresenter

  /**
   * Set by setEntryBeingTimeEdited before the time picker opens and cleared in onTimeSet, which
   * does nothing while either field is null.
   */
  private var entryBeingTimeEdited: Entry? = null
  private var adapterOfEntryBeingTimeEdited: EntryAndPlusRecyclerAdapter? = null

  private lateinit var drawerLayout: DrawerLayout
  private lateinit var sideMenuPresenter: SideMenuPresenter
  /**
   * Null until the search button is first tapped.
   */
  private var searchBottomSheetPresenter: SearchBottomSheetPresenter? = null
  /**
   * Null until the settings button is first tapped; each tap replaces it.
   */
  private var settingsBottomSheetPresenter: SettingsBottomSheetPresenter? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    // The app theme chosen in the side menu; choosing one recreates the activity.
    setTheme(SettingsHelper.currentAppTheme.styleResId)
    super.onCreate(savedInstanceState)
    setContentView(R.layout.main_activity)
    // Runs before any part is built, so the User record exists from here on.
    storeUserOnFirstStart()

    daysViewPager = findViewById(R.id.days_view_pager)
    daysFragmentPagerAdapter = DaysFragmentPagerAdapter(this, supportFragmentManager)
    daysViewPager.adapter = daysFragmentPagerAdapter
    daysViewPager.currentItem = DateEtil.getDayOfWeekNormalized()

    findViewById<View>(R.id.ai_therapist_button).setOnClickListener { openAiTherapist() }
    initMonthView()
    initDailyFocus()
    tagPresenter = TagPresenter(this, supportFragmentManager, findViewById(R.id.tag_fragment_container),
        findViewById(R.id.tag_bottom_sheet_scrim))
    findViewById<View>(R.id.tags_button).setOnClickListener {
      // The tag onboarding check runs on every tap, before the tag sheet shows.
      tagPresenter.maybeShowTagsOnboarding()
      tagPresenter.showTagFragment()
    }
    findViewById<View>(R.id.all_entries_button).setOnClickListener { AllEntriesActivity.launch(this, this) }
    NewUserOnboardingHelper.maybeHideAllEntries(findViewById(R.id.all_entries_button))
    NewUserOnboardingHelper.maybeShowWelcomeDialogAllEntries(this)

    initSideMenu()
    initSearch()
    initSettings()
  }

  /** The drawer's side menu: day theme, app theme and text colour. */
  private fun initSideMenu() {
    drawerLayout = findViewById(R.id.main_drawer_layout)
    sideMenuPresenter = SideMenuPresenter(this, SideMenuBinding.bind(findViewById(R.id.side_menu)))
    findViewById<View>(R.id.side_menu_button).setOnClickListener { drawerLayout.openDrawer(GravityCompat.START) }
  }

  /** Each opening builds a fresh search sheet. New users see the button after their first days. */
  private fun initSearch() {
    val searchButton = findViewById<View>(R.id.search_button)
    NewUserOnboardingHelper.maybeHideSearch(searchButton)
    NewUserOnboardingHelper.maybeShowWelcomeDialogSearch(this)
    searchButton.setOnClickListener {
      // The previous presenter's onDestroy runs before a new one replaces it.
      searchBottomSheetPresenter?.onDestroy()
      searchBottomSheetPresenter = SearchBottomSheetPresenter(this, findViewById(R.id.search_bottom_sheet_container),
          findViewById(R.id.search_bottom_sheet_scrim))
    }
  }

  /**
   * Each opening builds a fresh settings sheet; it stops listening for events once collapsed. Its
   * notification switch asks for the permission through a launcher registered before the start.
   */
  private fun initSettings() {
    // Built once here and shared by every settings sheet opened later.
    val permissionsEtil = PermissionsEtil(this, this).apply { registerActivity() }
    findViewById<View>(R.id.settings_button).setOnClickListener {
      settingsBottomSheetPresenter = SettingsBottomSheetPresenter(this, this,
          findViewById(R.id.settings_bottom_sheet_container), findViewById(R.id.settings_bottom_sheet_scrim), permissionsEtil)
          .apply { show() }
    }
  }

  /** Each opening builds the sheet anew, so it reads the entries written since. */
  private fun openAiTherapist() {
    val container = findViewById<ViewGroup>(R.id.ai_therapist_bottom_sheet_container)
    // Removes the previous sheet's views before the new presenter fills the container.
    container.removeAllViews()
    aiTherapistBottomSheetPresenter = AiTherapistBottomSheetPresenter(this, this, container, findViewById(R.id.ai_therapist_scrim))
  }

  override fun onBackPressed() {
    // Each layer takes the press only if it was showing, checked in this order: AI sheet, search,
    // settings, tags, then the drawer; if none was showing, the default runs.
    if (aiTherapistBottomSheetPresenter?.maybeHideBottomSheet() == true) return
    if (searchBottomSheetPresenter?.maybeHideBottomSheet() == true) return
    if (settingsBottomSheetPresenter?.maybeHideBottomSheet() == true) return
    if (tagPresenter.onBackPressed()) return
    if (drawerLayout.isDrawerOpen) {
      drawerLayout.closeDrawer(GravityCompat.START)
      return
    }
    // ComponentActivity's default passes the press to the back dispatcher, which is where the day
    // sheet's callback is reached.
    super.onBackPressed()
  }

  override fun onStart() {
    super.onStart()
    // Registered only while started, so day-open events are handled only while the screen is
    // visible.
    EventBus.getDefault().register(this)
  }

  override fun onStop() {
    EventBus.getDefault().unregister(this)
    super.onStop()
  }

  override fun onDestroy() {
    // The adapter registers itself when built.
    EventBus.getDefault().unregister(monthViewAdapter)
    // The side menu presenter is unregistered here, together with the month adapter, when the
    // activity goes away.
    EventBus.getDefault().unregister(sideMenuPresenter)
    // Checked first because a collapsed settings sheet is no longer registered.
    settingsBottomSheetPresenter?.let { if (EventBus.getDefault().isRegistered(it)) EventBus.getDefault().unregister(it) }
    searchBottomSheetPresenter?.onDestroy()
    super.onDestroy()
  }

  /**
   * The month view above the days: its current week follows the day pager, and a tap on a day of
   * that week goes to the day. Older days open in the day sheet (OpenDayBottomSheetEvent).
   */
  private fun initMonthView() {
    val monthRecyclerView = findViewById<RecyclerView>(R.id.month_recycler_view)
    monthRecyclerView.layoutManager = LinearLayoutManager(this)
    monthViewAdapter = MonthViewAdapter(this, supportFragmentManager, monthRecyclerView, object : MonthViewAdapter.Listener {
      override fun hasInitialized() {
        // The month tooltip waits until the adapter reports that it has initialized.
        MonthNuxHelper(this@MainActivity, monthRecyclerView).maybeShowMonthTooltip()
      }
    }, object : MonthRowViewHolder.Listener {
      override fun scrollToDay(dayKey: String) {
        daysViewPager.setCurrentItem(daysFragmentPagerAdapter.getPositionForDayKey(dayKey), true)
      }
    })
    monthRecyclerView.adapter = monthViewAdapter
    daysViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Passes the pager's scroll progress, including offsets partway through a swipe, so the
        // month view can follow it.
        monthViewAdapter.onPageScrolled(position, positionOffset, positionOffsetPixels)
      }
    })

    dayBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.day_bottom_sheet))
    // Starts disabled; it is enabled only while the day sheet is expanded, and it runs only after
    // every layer in onBackPressed has declined the press.
    val closeDayBottomSheet = object : OnBackPressedCallback(false) {
      override fun handleOnBackPressed() {
        dayBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
      }
    }
    onBackPressedDispatcher.addCallback(this, closeDayBottomSheet)
    dayBottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
      override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Any state other than expanded, including dragging or settling, disables the callback.
        closeDayBottomSheet.isEnabled = newState == BottomSheetBehavior.STATE_EXPANDED
      }

      override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    })
  }

  /** A day of this week shows in the day pager; any other day opens in the day sheet. */
  @Subscribe
  fun onOpenDayBottomSheetEvent(event: OpenDayBottomSheetEvent) {
    // Any open search sheet is hidden first, so the day does not appear underneath it.
    searchBottomSheetPresenter?.maybeHideBottomSheet()
    val position = daysFragmentPagerAdapter.getPositionForDayKey(event.dayKey)
    // -1 means the day is not in this week's pager, for example a day from last month, so it opens
    // in the sheet instead.
    if (position != -1) {
      daysViewPager.currentItem = position
      return
    }
    // A new DayFragment replaces any earlier one in the sheet before the sheet expands.
    supportFragmentManager.beginTransaction().replace(R.id.day_bottom_sheet, DayFragment.newInstance(event.dayKey)).commit()
    dayBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
  }

  /** The daily intentions, a week a page, opened on this week (next week is one page to the right). */
  private fun initDailyFocus() {
    val dailyFocusViewPager = findViewById<ViewPager>(R.id.daily_focus_view_pager)
    val dailyFocusPagerAdapter = DailyFocusPagerAdapter(supportFragmentManager)
    dailyFocusViewPager.adapter = dailyFocusPagerAdapter
    // Counts back from the last page: with 10 pages and a value of 1, page 8 opens and page 9
    // holds next week.
    dailyFocusViewPager.currentItem = dailyFocusPagerAdapter.count - 1 - DailyFocusWeekFragment.START_NUM_WEEKS_IN_PAST
    // When the remote flag is on, the pager is hidden outright, and the new-user check and welcome
    // dialog are skipped.
    if (WriteadayApplication.remoteConfigBoolean(WriteadayParam.HIDE_DAILY_INTENTION)) {
      dailyFocusViewPager.visibility = View.GONE
    } else {
      NewUserOnboardingHelper.maybeHideDailyFocus(dailyFocusViewPager)
      NewUserOnboardingHelper.maybeShowWelcomeDialogDailyFocus(this)
    }
  }

  private fun storeUserOnFirstStart() {
    Realm.getDefaultInstance().use { realm ->
      realm.executeTransaction {
        // Only the first start creates a User; doing the check and the insert inside one
        // transaction keeps them together.
        if (it.where(User::class.java).findFirst() == null) it.copyToRealm(User())
      }
    }
  }

  /** The entry whose time the time picker, opened by its adapter, changes. */
  fun setEntryBeingTimeEdited(entry: Entry, adapter: EntryAndPlusRecyclerAdapter, position: Int) {
    entryBeingTimeEdited = entry
    adapterOfEntryBeingTimeEdited = adapter
  }

  override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
    val entry = entryBeingTimeEdited ?: return
    val adapter = adapterOfEntryBeingTimeEdited ?: return
    // Only the hour and minute are set, so the entry keeps its date: 21 March 09:15 set to 18:40
    // becomes 21 March 18:40.
    val calendar = entry.calendar
    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
    calendar.set(Calendar.MINUTE, minute)
    Realm.getDefaultInstance().use { realm ->
      realm.executeTransaction {
        // The field is changed inside the transaction, where Realm allows writes to a managed
        // object; copyToRealmOrUpdate also stores an unmanaged one.
        entry.createdAtMillis = calendar.timeInMillis
        it.copyToRealmOrUpdate(entry)
      }
    }
    // Sorting again is needed because the new time can move the entry among the others in its
    // list.
    adapter.sort()
    adapter.notifyDataSetChanged()
    // The widgets are refreshed so they show the changed time.
    Util.updateAllWidgets(this)
    // Cleared so that a later time set without a new selection does nothing.
    entryBeingTimeEdited = null
    adapterOfEntryBeingTimeEdited = null
  }
}
