/*
 * Shows every stored Entry in a reversed vertical list, with a header that shows the date and time
 * of the entry at the first visible position. onCreate builds the adapter around the shared
 * entries list and then fills that list from Realm. After that it wires the print, scroll and
 * download listeners, which read the same list by index or reference. One Realm instance is held
 * for the activity's life, while the entries themselves are copied out of a short-lived second
 * instance.
 */
package com.alrenex.writeaday.entry_all

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.print.PrintManager
import android.text.Spannable
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alrenex.etils.setBouncyClickListener
import com.alrenex.etils.etil.VibrationEtil
import com.alrenex.etils.eui.FontCacheEtil
import com.alrenex.writeaday.Analytics
import com.alrenex.writeaday.BaseActivity
import com.alrenex.writeaday.LocaleHelper
import com.alrenex.writeaday.PrintAllEntriesDocumentAdapter
import com.alrenex.writeaday.R
import com.alrenex.writeaday.WriteadayContextWrapper
import com.alrenex.writeaday.databinding.AllEntriesActivityBinding
import com.alrenex.writeaday.export.PlainTextExporter
import com.alrenex.writeaday.models.Day
import com.alrenex.writeaday.models.Entry
import com.alrenex.writeaday.premium.PremiumUpsellHelper
import com.alrenex.writeaday.ui.day.DayEntryRepository
import com.alrenex.writeaday.util.Util

import io.realm.Realm

class AllEntriesActivity : BaseActivity() {

  override fun attachBaseContext(newBase: Context) {
    // Wrapping happens before super, so the activity's resources resolve under
    // LocaleHelper.locale.
    super.attachBaseContext(WriteadayContextWrapper.wrap(newBase, LocaleHelper.locale))
  }

  private val context: Context = this

  private lateinit var binding: AllEntriesActivityBinding
  private var allEntriesAdapter: RecyclerView.Adapter<*>? = null
  private var allEntriesLayoutManager: LinearLayoutManager? = null
  /**
   * Opened when the activity is constructed and handed to DayEntryRepository; onDestroy closes it,
   * so it must not be used after that.
   */
  private var realm: Realm = Realm.getDefaultInstance()

  /** Sorted list of all the entries we're showing */
  private val entries = ArrayList<Entry>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = AllEntriesActivityBinding.inflate(layoutInflater)
    setContentView(binding.root)

    // init fills entries before anything reads it. The check below then shows the last list
    // element, and the refresh posted in setListeners replaces it once the list is laid out.
    init()
    initStatusBarColor()
    setListeners()

    if (entries.isNotEmpty()) {
      displayDateTime(entries[entries.size - 1])
    }
  }

  private fun init() {
    // The adapter is handed the entries list object itself, before that list is filled below.
    val pontoonEntries = entries
    val dayEntryRepository = DayEntryRepository(realm).apply {
      loadAll()
    }
    allEntriesAdapter = AllEntriesRecyclerAdapter(
      this@AllEntriesActivity, pontoonEntries,
      supportFragmentManager, dayEntryRepository, binding.allEntriesRecyclerview
    )
    // reverseLayout is true, so adapter position 0 is laid out at the bottom of the list.
    allEntriesLayoutManager = LinearLayoutManager(this@AllEntriesActivity, LinearLayoutManager.VERTICAL, true)

    binding.allEntriesRecyclerview.layoutManager = allEntriesLayoutManager
    binding.allEntriesRecyclerview.adapter = allEntriesAdapter

    // This second instance is closed by use, so copyFromRealm detaches each entry to keep it
    // readable after the instance closes.
    Realm.getDefaultInstance().use { realm ->
      val realmEntries = realm.where(Entry::class.java).findAll()
      val sortedEntries = ArrayList(realmEntries)
      if (realmEntries.size == 0) {
        Util.showCustomToast(this@AllEntriesActivity, R.string.no_entries_to_show_toast)
        // Returns only from the use block. entries stays empty, so onCreate skips setting the
        // header.
        return@use
      }
      Entry.sortEntries(sortedEntries)
      // Each entry goes to the front, so the list ends up in reverse sorted order
      for (entry in sortedEntries) {
        entries.add(0, realm.copyFromRealm(entry))
      }
    }
  }

  private val allEntriesScrollListener = object : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
      // The position indexes entries directly, which relies on entries matching the adapter's
      // order. NO_POSITION (-1), returned when nothing is visible, is filtered out next.
      val firstVisibleItemPosition = allEntriesLayoutManager!!.findFirstVisibleItemPosition()
      if (firstVisibleItemPosition == RecyclerView.NO_POSITION) return

      val entry = entries[firstVisibleItemPosition]
      displayDateTime(entry)
    }
  }

  private fun displayDateTime(entry: Entry) {
    val dateSpannable: Spannable = Day.getAllEntriesDateSpannable(this@AllEntriesActivity, entry)
    binding.dateText.setText(dateSpannable, TextView.BufferType.SPANNABLE)
    binding.dateText.typeface = FontCacheEtil.get(this@AllEntriesActivity, FontCacheEtil.FontCode.JOST_REGULAR)

    binding.timeText.text = Entry.getTimeString(entry.createdAtMillis)
  }

  private fun setListeners() {

    binding.printButton.setBouncyClickListener {
      val printManager = this@AllEntriesActivity.getSystemService(Context.PRINT_SERVICE) as PrintManager
      val documentAdapter = PrintAllEntriesDocumentAdapter(this@AllEntriesActivity, entries)
      val jobName = getString(R.string.app_name) + " Document"
      // The print job reads the current entries list, and passing null attributes leaves the print
      // settings to the system's defaults.
      printManager.print(jobName, documentAdapter, null)
    }

    val recyclerView = binding.allEntriesRecyclerview

    recyclerView.addOnScrollListener(allEntriesScrollListener)

    // Show the date of the first visible entry once the list is laid out
    recyclerView.post { refreshDisplayedDate() }

    // Export text activity
    binding.downloadButton.setBouncyClickListener {
      VibrationEtil.vibrate(context, VibrationEtil.NORMAL)
      Analytics.track(this, "download_entries_file_from_all_entries")
      // When the helper reports a premium redirect, the click ends here without exporting; the
      // vibration and tracking above still happen.
      if (PremiumUpsellHelper.isRedirectingToPremiumUpsellAndShouldReturnEarly(this)) return@setBouncyClickListener
      PlainTextExporter.writeEntriesToFileAndFireIntent(this, null)
    }
  }

  /**
   * Will refresh the date displayed based on scroll position of the RecyclerView
   */
  private fun refreshDisplayedDate() {
    // Calls the scroll callback directly with zero deltas, only to reuse its lookup of the first
    // visible entry.
    allEntriesScrollListener.onScrolled(binding.allEntriesRecyclerview, 0 ,0)
  }

  override fun onDestroy() {
    // Closes only the field instance; the one opened in init was already closed by use.
    realm.close()
    super.onDestroy()
  }

  private fun initStatusBarColor() {
    // Clearing translucency and enabling system bar background drawing lets the window paint the
    // status bar background itself.
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
  }

  companion object {
    private const val REQUEST_ALL_ENTRIES_EMAIL = 101

    fun launch(context: Context, activity: Activity) {
      VibrationEtil.vibrate(context, VibrationEtil.NORMAL)
      Analytics.track(context, "view_all_entries")
      activity.startActivity(Intent(activity, AllEntriesActivity::class.java))
    }
  }

}
