package com.alrenex.writeaday.activities

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.TimePicker
import androidx.core.view.GravityCompat
import androidx.viewpager.widget.ViewPager
import carbon.widget.DrawerLayout
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.extensions.isDrawerOpen
import com.alrenex.writeaday.BaseActivity
import com.alrenex.writeaday.DaysFragmentPagerAdapter
import com.alrenex.writeaday.NewUserOnboardingHelper
import com.alrenex.writeaday.R
import com.alrenex.writeaday.SearchBottomSheetPresenter
import com.alrenex.writeaday.SettingsBottomSheetPresenter
import com.alrenex.writeaday.SettingsHelper
import com.alrenex.writeaday.SideMenuPresenter
import com.alrenex.writeaday.databinding.SideMenuBinding
import com.alrenex.writeaday.entry.EntryAndPlusRecyclerAdapter
import com.alrenex.writeaday.models.Entry
import com.alrenex.writeaday.models.User
import com.alrenex.writeaday.util.Util
import io.realm.Realm
import java.util.Calendar
import org.greenrobot.eventbus.EventBus

/**
 * The home screen: the days of the current week, one page each, today selected.
 */
class MainActivity : BaseActivity(), TimePickerDialog.OnTimeSetListener {

  private lateinit var daysViewPager: ViewPager
  private lateinit var daysFragmentPagerAdapter: DaysFragmentPagerAdapter

  private var entryBeingTimeEdited: Entry? = null
  private var adapterOfEntryBeingTimeEdited: EntryAndPlusRecyclerAdapter? = null

  private lateinit var drawerLayout: DrawerLayout
  private lateinit var sideMenuPresenter: SideMenuPresenter
  private var searchBottomSheetPresenter: SearchBottomSheetPresenter? = null
  private var settingsBottomSheetPresenter: SettingsBottomSheetPresenter? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    // The app theme chosen in the side menu; choosing one recreates the activity.
    setTheme(SettingsHelper.currentAppTheme.styleResId)
    super.onCreate(savedInstanceState)
    setContentView(R.layout.main_activity)
    storeUserOnFirstStart()

    daysViewPager = findViewById(R.id.days_view_pager)
    daysFragmentPagerAdapter = DaysFragmentPagerAdapter(this, supportFragmentManager)
    daysViewPager.adapter = daysFragmentPagerAdapter
    daysViewPager.currentItem = DateEtil.getDayOfWeekNormalized()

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
      searchBottomSheetPresenter?.onDestroy()
      searchBottomSheetPresenter = SearchBottomSheetPresenter(this, findViewById(R.id.search_bottom_sheet_container),
          findViewById(R.id.search_bottom_sheet_scrim))
    }
  }

  /** Each opening builds a fresh settings sheet; it stops listening for events once collapsed. */
  private fun initSettings() {
    findViewById<View>(R.id.settings_button).setOnClickListener {
      settingsBottomSheetPresenter = SettingsBottomSheetPresenter(this, this,
          findViewById(R.id.settings_bottom_sheet_container), findViewById(R.id.settings_bottom_sheet_scrim))
          .apply { show() }
    }
  }

  override fun onBackPressed() {
    if (searchBottomSheetPresenter?.maybeHideBottomSheet() == true) return
    if (settingsBottomSheetPresenter?.maybeHideBottomSheet() == true) return
    if (drawerLayout.isDrawerOpen) {
      drawerLayout.closeDrawer(GravityCompat.START)
      return
    }
    super.onBackPressed()
  }

  override fun onDestroy() {
    super.onDestroy()
    searchBottomSheetPresenter?.onDestroy()
    EventBus.getDefault().unregister(sideMenuPresenter)
    settingsBottomSheetPresenter?.let { if (EventBus.getDefault().isRegistered(it)) EventBus.getDefault().unregister(it) }
  }

  private fun storeUserOnFirstStart() {
    Realm.getDefaultInstance().use { realm ->
      realm.executeTransaction {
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
    val calendar = entry.calendar
    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
    calendar.set(Calendar.MINUTE, minute)
    Realm.getDefaultInstance().use { realm ->
      realm.executeTransaction {
        entry.createdAtMillis = calendar.timeInMillis
        it.copyToRealmOrUpdate(entry)
      }
    }
    adapter.sort()
    adapter.notifyDataSetChanged()
    Util.updateAllWidgets(this)
    entryBeingTimeEdited = null
    adapterOfEntryBeingTimeEdited = null
  }
}
