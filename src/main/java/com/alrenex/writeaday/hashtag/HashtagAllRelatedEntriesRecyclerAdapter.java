/*
 * Backs a RecyclerView list of hashtag names. The row count and each bound row's name come from
 * the held list, and each new row holder gets an inflated item binding plus the fm value and
 * repository passed to the constructor. updateHashtagNames swaps in a new list and asks for a full
 * refresh only when the names differ.
 */
package com.alrenex.writeaday.hashtag;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import b.p.a.i_2;

import com.alrenex.writeaday.databinding.HashtagAllRelatedEntriesItemBinding;

import java.util.List;

public class HashtagAllRelatedEntriesRecyclerAdapter extends RecyclerView.g_2<HashtagAllRelatedEntriesHolder> {

  private i_2 mFragmentManager;
  private List<String> mHashtagNames;
  private HashtagNamesRepository mHashtagNamesRepository;

  public HashtagAllRelatedEntriesRecyclerAdapter(i_2 fm,
                                                 List<String> hashtagNames,
                                                 HashtagNamesRepository hashtagNamesRepository) {
    mFragmentManager = fm;
    mHashtagNames = hashtagNames;
    mHashtagNamesRepository = hashtagNamesRepository;
  }

  @Override
  public int getItemCount() {
    return mHashtagNames.size();
  }

  public void updateHashtagNames(List<String> updatedHashtagNames) {
    // The lists count as unchanged when their sizes match and every new name is already held.
    // Order is not compared, so [a, b] replacing [b, a] keeps the old list and skips the refresh.
    boolean hashtagNamesEqual = mHashtagNames.size() == updatedHashtagNames.size() && mHashtagNames.containsAll(updatedHashtagNames);
    if (hashtagNamesEqual) return;
    mHashtagNames = updatedHashtagNames;
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(final HashtagAllRelatedEntriesHolder holder, int position) {
    String hashtagName = mHashtagNames.get(position);
    holder.setHashtagName(hashtagName);
  }

  @Override
  public HashtagAllRelatedEntriesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    HashtagAllRelatedEntriesItemBinding binding = HashtagAllRelatedEntriesItemBinding.inflate(inflater, parent, false);
    return new HashtagAllRelatedEntriesHolder(mFragmentManager, binding, mHashtagNamesRepository);
  }

}
