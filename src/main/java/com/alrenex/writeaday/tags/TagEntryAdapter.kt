/*
 * Lists every entry that carries a given tag, drawn by the same EntryViewHolder the day pages use.
 * The constructor finds each Tag row with that text and looks up its Entry by id. It copies that
 * entry out of Realm into a DayEntryRepository's list, then sorts the list. The realm closes right
 * after, so the holders only see unmanaged copies. The entry listener callbacks have empty bodies,
 * so edit, delete and time actions do nothing on this list.
 */
package com.alrenex.writeaday.tags

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.writeaday.databinding.EntryItemBinding
import com.alrenex.writeaday.entry.EntryViewHolder
import com.alrenex.writeaday.models.Entry
import com.alrenex.writeaday.models.Tag
import com.alrenex.writeaday.ui.day.DayEntryRepository
import io.realm.Realm

/**
 * The entries that carry one tag, oldest first, shown as the day pages show them.
 */
class TagEntryAdapter(
  private val fragmentManager: FragmentManager,
  tagName: String
) : RecyclerView.Adapter<EntryViewHolder>() {

  private val entryRepository: DayEntryRepository

  init {
    // A tag row whose entry id matches no stored entry is skipped; two tag rows with this text on
    // the same entry add that entry twice.
    entryRepository = Realm.getDefaultInstance().use { realm ->
      DayEntryRepository(realm).apply {
        for (tag in realm.where(Tag::class.java).equalTo("text", tagName).findAll()) {
          realm.where(Entry::class.java).equalTo("id", tag.entryId).findFirst()?.let { allEntries.add(realm.copyFromRealm(it)) }
        }
        Entry.sortEntries(allEntries)
      }
    }
  }

  override fun getItemCount() = entryRepository.allEntries.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntryViewHolder {
    val binding = EntryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return EntryViewHolder(fragmentManager, entryRepository, binding, object : EntryViewHolder.EntryListener {
      override fun onCheckButtonClick(position: Int, entry: Entry, entryText: String, onComplete: () -> Unit) {}
      override fun onEntryDelete(position: Int, entry: Entry) {}
      override fun onEntryLongClick(position: Int, entry: Entry, holder: EntryViewHolder) {}
      override fun onEntryTimeClick(position: Int, entry: Entry) {}
      override fun onEntryTimeLongClick(position: Int, entry: Entry) {}
    })
  }

  override fun onBindViewHolder(holder: EntryViewHolder, position: Int) {
    holder.bind(entryRepository.allEntries[position], object : EntryViewHolder.Listener {
      override fun findEntryFromId(entryId: Int) = entryRepository.allEntries.firstOrNull { it.id == entryId }
      // The row's current height, which is 0 before the row has been laid out.
      override fun getDefaultEntryHeight() = holder.itemView.height
      override fun isDetachedFromRecyclerView() = false
      override fun notifyItemChanged(position: Int) = this@TagEntryAdapter.notifyItemChanged(position)
      override fun onRootViewClicked(holder: EntryViewHolder) {}
      override fun updateToEditMode(holder: EntryViewHolder) {}
    })
  }
}
