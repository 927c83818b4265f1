/*
 * Backs a RecyclerView list of entry records. Each row holder is built from an inflated item
 * binding with the fm value and repository from the constructor, and binding a row hands it the
 * entry at that position. updateEntries replaces the list and refreshes every row when the size or
 * contents differ.
 */
package com.alrenex.writeaday.hashtag;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import b.p.a.i_2;

import com.alrenex.writeaday.databinding.HashtagRelatedEntryItemBinding;
import com.alrenex.writeaday.firebase_models.EntryRTDB;

import java.util.ArrayList;

public class HashtagRelatedEntryAdapter extends RecyclerView.g_2<HashtagRelatedEntryHolder> {

  private i_2 mFragmentManager;
  private ArrayList<EntryRTDB> mEntries;
  private HashtagNamesRepository mHashtagNamesRepository;

  public HashtagRelatedEntryAdapter(i_2 fm,
                                    ArrayList<EntryRTDB> entries,
                                    HashtagNamesRepository hashtagNamesRepository) {
    mFragmentManager = fm;
    mEntries = entries;
    mHashtagNamesRepository = hashtagNamesRepository;
  }

  @Override
  public int getItemCount() {
    return mEntries.size();
  }

  public void updateEntries(ArrayList<EntryRTDB> entriesUpdate) {
    // The lists count as unchanged when they have the same size and every new entry is found in
    // the held list by equals. Order is ignored, so a reorder alone triggers no refresh.
    if (mEntries.size() != entriesUpdate.size() || !mEntries.containsAll(entriesUpdate)) { // Note: this equality is a bit nuanced for our purposes
      mEntries = entriesUpdate;
      notifyDataSetChanged();
    }
  }

  @Override
  public void onBindViewHolder(final HashtagRelatedEntryHolder holder, int position) {
    EntryRTDB entry = mEntries.get(position);
    holder.setEntry(entry);
  }

  @Override
  public HashtagRelatedEntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    HashtagRelatedEntryItemBinding binding = HashtagRelatedEntryItemBinding.inflate(inflater, parent, false);
    return new HashtagRelatedEntryHolder(mFragmentManager, binding, mHashtagNamesRepository);
  }

}
