package com.alrenex.writeaday.activities

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.TimePicker
import androidx.viewpager.widget.ViewPager
import com.alrenex.etils.etil.DateEtil
import com.alrenex.writeaday.BaseActivity
import com.alrenex.writeaday.DaysFragmentPagerAdapter
import com.alrenex.writeaday.R
import com.alrenex.writeaday.TagPresenter
import com.alrenex.writeaday.entry_all.AllEntriesActivity
import com.alrenex.writeaday.entry.EntryAndPlusRecyclerAdapter
import com.alrenex.writeaday.models.Entry
import com.alrenex.writeaday.models.User
import com.alrenex.writeaday.util.Util
import io.realm.Realm
import java.util.Calendar

/**
 * The home screen: the days of the current week, one page each, today selected.
 */
class MainActivity : BaseActivity(), TimePickerDialog.OnTimeSetListener {

  private lateinit var daysViewPager: ViewPager
  private lateinit var daysFragmentPagerAdapter: DaysFragmentPagerAdapter
  private lateinit var tagPresenter: TagPresenter

  private var entryBeingTimeEdited: Entry? = null
  private var adapterOfEntryBeingTimeEdited: EntryAndPlusRecyclerAdapter? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.main_activity)
    storeUserOnFirstStart()

    daysViewPager = findViewById(R.id.days_view_pager)
    daysFragmentPagerAdapter = DaysFragmentPagerAdapter(this, supportFragmentManager)
    daysViewPager.adapter = daysFragmentPagerAdapter
    daysViewPager.currentItem = DateEtil.getDayOfWeekNormalized()

    tagPresenter = TagPresenter(this, supportFragmentManager, findViewById(R.id.tag_fragment_container),
        findViewById(R.id.tag_bottom_sheet_scrim))
    findViewById<View>(R.id.tags_button).setOnClickListener {
      tagPresenter.maybeShowTagsOnboarding()
      tagPresenter.showTagFragment()
    }
    findViewById<View>(R.id.all_entries_button).setOnClickListener { AllEntriesActivity.launch(this, this) }
  }

  override fun onBackPressed() {
    if (tagPresenter.onBackPressed()) return
    super.onBackPressed()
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
