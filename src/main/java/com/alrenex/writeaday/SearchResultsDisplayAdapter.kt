/*
 * Shows Realm search results as rows of SearchEntryViewHolder, one per entry, with the query
 * highlighted in each row's title. Rows get their listeners when attached to the window and have
 * them cleared when detached.
 */
package com.alrenex.writeaday

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alrenex.etils.etil.TextViewEtil
import com.alrenex.writeaday.databinding.SearchEntryItemBinding
import com.alrenex.writeaday.models.Entry

import io.realm.RealmResults

class SearchResultsDisplayAdapter(
    private val context: Context,
    private val entries: RealmResults<Entry>,
    private val searchQuery: String
) : RecyclerView.Adapter<SearchEntryViewHolder>() {

  override fun getItemCount(): Int = entries.size

  override fun onBindViewHolder(holder: SearchEntryViewHolder, position: Int) {
    // The !! throws if Realm yields a null element at this position.
    val entry = entries[position]!!

    holder.bind(entry)

    // Highlighting runs after bind because bind resets the title text, which would drop any spans;
    // an empty query skips it.
    if (!TextUtils.isEmpty(searchQuery)) {
      TextViewEtil.highlightStringWithSpannables(searchQuery, holder.getEntryTextView(), context.resources.getColor(
          R.color.search_entry_text_highlight))
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchEntryViewHolder {
    val layoutInflater = LayoutInflater.from(parent.context)
    val binding = SearchEntryItemBinding.inflate(layoutInflater, parent, false)
    return SearchEntryViewHolder(binding)
  }

  override fun onViewAttachedToWindow(holder: SearchEntryViewHolder) {
    super.onViewAttachedToWindow(holder)
    // Gives a recycled row its listeners again each time it returns on screen, pairing with the
    // clear in onViewDetachedFromWindow.
    holder.bindListeners()
  }

  override fun onViewDetachedFromWindow(holder: SearchEntryViewHolder) {
    super.onViewDetachedFromWindow(holder)
    holder.clearListeners()
  }
}
