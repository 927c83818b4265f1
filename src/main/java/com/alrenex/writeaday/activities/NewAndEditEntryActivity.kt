/*
 * Shows a single entry row in edit mode as a screen of its own. onCreate opens a Realm and loads
 * the entry whose id came in the intent as an unmanaged copy, or starts a new one for today. It
 * then loads that day's entries into a DayEntryRepository and binds the row through
 * EntryViewHolder, using a listener that takes the place of a list adapter. Checking or deleting
 * writes to Realm, refreshes the widgets, posts NewEntryEvent and finishes. The Realm opened in
 * onCreate is closed in onDestroy.
 */
package com.alrenex.writeaday.activities

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import com.alrenex.writeaday.Analytics
import com.alrenex.writeaday.BaseActivity
import com.alrenex.writeaday.R
import com.alrenex.writeaday.databinding.EntryItemBinding
import com.alrenex.writeaday.entry.EntryViewHolder
import com.alrenex.writeaday.events.NewEntryEvent
import com.alrenex.writeaday.models.Day
import com.alrenex.writeaday.models.Entry
import com.alrenex.writeaday.ui.day.DayEntryRepository
import com.alrenex.writeaday.util.Util
import io.realm.Realm
import org.greenrobot.eventbus.EventBus

/**
 * The entry screen that the widgets and the persistent notification open: one entry row in edit
 * mode. With an entry id (a Today widget row) it edits that entry, otherwise it writes a new entry
 * for today. Checking the entry saves it and closes the screen.
 */
class NewAndEditEntryActivity : BaseActivity(), EntryViewHolder.EntryListener {

  private lateinit var realm: Realm
  private lateinit var entryRepository: DayEntryRepository
  private lateinit var entryViewHolder: EntryViewHolder
  private lateinit var entry: Entry
  private lateinit var binding: EntryItemBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    trackLaunchExtras()

    realm = Realm.getDefaultInstance()
    // Without the id extra the lookup runs for -1; when no stored entry matches, findFirst gives
    // null and a new entry is made instead.
    val storedEntry = realm.where(Entry::class.java).equalTo("id", intent.getIntExtra(EXTRA_ENTRY_ID, -1)).findFirst()
    // The unmanaged copy can be changed outside a transaction; the save step writes it back with
    // copyToRealmOrUpdate.
    entry = if (storedEntry != null) realm.copyFromRealm(storedEntry) else Entry.newInstance(Day.getTodayDayKey())
    entry.isEditMode = true
    // Loaded at once so that findEntryFromId below can search the day's entries.
    entryRepository = DayEntryRepository(realm, entry.dayKey).apply { loadAll() }

    binding = EntryItemBinding.inflate(layoutInflater)
    setContentView(binding.root)
    entryViewHolder = EntryViewHolder(supportFragmentManager, entryRepository, binding, this)
    // No list surrounds this row, so item changes and root clicks do nothing. The default height
    // is the root's current height, which is 0 until the first layout pass.
    entryViewHolder.bind(entry, object : EntryViewHolder.Listener {
      override fun findEntryFromId(entryId: Int): Entry? = entryRepository.allEntries.firstOrNull { it.id == entryId }

      override fun getDefaultEntryHeight(): Int = binding.root.height

      override fun isDetachedFromRecyclerView(): Boolean = isDestroyed

      override fun notifyItemChanged(position: Int) {}

      override fun onRootViewClicked(holder: EntryViewHolder) {}

      override fun updateToEditMode(holder: EntryViewHolder) {
        holder.expandEditModeViews()
      }
    })
    val hintText = intent.getStringExtra(EXTRA_HINT_TEXT_FROM_NOTIFICATION)
    // The notification's hint replaces the layout's hint only when that extra is present.
    if (hintText != null) binding.root.findViewById<EditText>(R.id.entry_edit_text).hint = hintText
  }

  /** Back with nothing typed ends as an empty save does. */
  override fun onBackPressed() {
    val nothingTyped = binding.root.findViewById<EditText>(R.id.entry_edit_text).text.isEmpty()
    // Empty check text deletes the entry unless a picture is attached. When text has been typed,
    // the default back handling runs and this class saves nothing itself.
    if (nothingTyped) onCheckButtonClick(0, entry, "") {} else super.onBackPressed()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Closes the instance taken from getDefaultInstance in onCreate.
    realm.close()
  }

  private fun trackLaunchExtras() {
    // The first flag that is set wins, so at most one event is tracked; when no flag is set,
    // nothing is tracked.
    when {
      intent.getBooleanExtra(EXTRA_FROM_PERSISTENT_NOTIFICATION, false) -> Analytics.track(this, "new_entry_from_persistent_notification")
      intent.getBooleanExtra(EXTRA_FROM_NEW_ENTRY_WIDGET, false) -> Analytics.track(this, "new_entry_from_new_entry_widget")
      intent.getBooleanExtra(EXTRA_FROM_TODAY_WIDGET, false) -> Analytics.track(this, "new_entry_from_today_widget")
    }
  }

  /** As on the day page: an empty entry without a picture is deleted rather than saved. */
  override fun onCheckButtonClick(position: Int, entry: Entry, entryText: String, onComplete: () -> Unit) {
    // isEmpty is true for null or empty text.
    if (TextUtils.isEmpty(entryText) && !entry.isPictureAttached(this)) {
      Entry.delete(this, entry.id)
    } else {
      entry.updateTitle(this, entryText)
      // Edit mode is cleared inside the transaction, so the stored entry is saved out of edit
      // mode.
      realm.executeTransaction {
        entry.isEditMode = false
        it.copyToRealmOrUpdate(entry)
      }
      // Only the save path calls onComplete; the delete path skips it.
      onComplete()
    }
    // The save and delete paths both end here, and so does the empty-back path.
    finishAfterChange()
  }

  override fun onEntryDelete(position: Int, entry: Entry) {
    Entry.delete(this, entry.id)
    finishAfterChange()
  }

  /** The widgets and any open day page show the change. */
  private fun finishAfterChange() {
    Util.updateAllWidgets(this)
    EventBus.getDefault().post(NewEntryEvent())
    finish()
  }

  override fun onEntryLongClick(position: Int, entry: Entry, holder: EntryViewHolder) {}

  override fun onEntryTimeClick(position: Int, entry: Entry) {}

  override fun onEntryTimeLongClick(position: Int, entry: Entry) {}

  companion object {
    const val EXTRA_ENTRY_ID = "EXTRA_ENTRY_ID"
    const val EXTRA_HINT_TEXT_FROM_NOTIFICATION = "hint_text_from_notification"
    const val EXTRA_FROM_PERSISTENT_NOTIFICATION = "from_persistent_notification"
    const val EXTRA_FROM_NEW_ENTRY_WIDGET = "extra_from_new_entry_widget"
    const val EXTRA_FROM_TODAY_WIDGET = "extra_from_today_widget"
  }
}
