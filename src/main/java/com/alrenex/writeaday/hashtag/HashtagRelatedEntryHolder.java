/*
 * Shows one entry in a hashtag-related list row: a colored date badge plus either the entry's
 * photo or an embedded entry view. setEntry runs on each bind; it stores the entry, rewires the
 * tap and long-press listeners, styles the date, removes any view left from the previous bind,
 * then fills the container. A tap opens EntryViewerFragment for the stored entry, and a long press
 * opens DialogWrappedDayFragment for its day; both are shown through mFragmentManager.
 */
package com.alrenex.writeaday.hashtag;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import b.p.a.i_2;

import com.alrenex.eddie_utils.etil.ColorEtil;
import com.alrenex.eddie_utils.etil.Etil;
import com.alrenex.eddie_utils.etil.VibrationEtil;
import com.alrenex.eddie_utils.etil.ViewEtil;
import com.alrenex.writeaday.R;
import com.alrenex.writeaday.databinding.HashtagRelatedEntryItemBinding;
import com.alrenex.writeaday.entry.EntryColorHelper;
import com.alrenex.writeaday.entry.EntryHolder;
import com.alrenex.writeaday.entry.EntryManager;
import com.alrenex.writeaday.entry.EntryViewerFragment;
import com.alrenex.writeaday.firebase_models.EntryRTDB;
import com.alrenex.writeaday.photo.PhotoAnimationUtil;
import com.alrenex.writeaday.ui.day.DialogWrappedDayFragment;
import com.alrenex.writeaday.util.CounterUtil;
import com.alrenex.writeaday.util.DateUtil;

import e.f.a.b_2;

import java.util.ArrayList;

public class HashtagRelatedEntryHolder extends RecyclerView.d0 {

  private i_2 mFragmentManager;
  private EntryRTDB mEntry;
  private HashtagRelatedEntryItemBinding binding;
  private final Context context;
  private final Resources res;
  private HashtagNamesRepository mHashtagNamesRepository;
  private View mEntryView;

  public HashtagRelatedEntryHolder(i_2 fragmentManager,
                                   HashtagRelatedEntryItemBinding binding,
                                   HashtagNamesRepository hashtagNamesRepository) {
    super(binding.getRoot_2());
    mFragmentManager = fragmentManager;
    this.binding = binding;
    // The context is taken once from the binding's root view and reused by every later bind.
    this.context = binding.getRoot_2().getContext();
    mHashtagNamesRepository = hashtagNamesRepository;
    this.res = context.getResources();
  }

  private void initDate(EntryRTDB entry) {
    int accentColor = EntryColorHelper.getDayOfWeekColor(context, entry.getYearMonthDay());

    // Every badge color derives from the day-of-week accent: the fill is the accent at alpha 0.7,
    // the 1dp stroke is the accent with value ×0.9 at alpha 0.5, and the corners are 4dp.
    GradientDrawable backgroundDrawable = new GradientDrawable();
    backgroundDrawable.setColor(ColorEtil.applyAlpha(accentColor, 0.7f));
    backgroundDrawable.setStroke(Etil.dpToPx(1), ColorEtil.applyAlpha (ColorEtil.applyValueMultiplier(accentColor, 0.9f), 0.5f));
    backgroundDrawable.setCornerRadius(Etil.dpToPx(4));
    binding.specificDateContainer.setBackground(backgroundDrawable);

    binding.dayOfWeekInitial.setText(DateUtil.getDayOfWeekChar(context, entry.getYearMonthDay()));
    // The initial's color comes from getChameleonTextColor applied to the accent, at alpha 0.8.
    binding.dayOfWeekInitial.setTextColor(ColorEtil.applyAlpha(EntryHolder.getChameleonTextColor(accentColor), 0.8f));

    binding.specificEntryDate.setText(DateUtil.getSpecificPhotoEntryDate(entry.getYearMonthDay()));
    binding.specificEntryDate.setTextColor(Color.WHITE);
  }

  private void initListeners() {
    binding.entryTextOrPhotoContainer.setOnClickListener(view -> {
      ViewEtil.animateTouchFeedbackRotationX(binding.hashtagSpecificPhotoImageView, 150, 20f);
      VibrationEtil.vibrate(context, 4);

      // Because && short-circuits, the counter is checked only on taps where the 0.5 random roll
      // succeeds. The long-press hint then appears once that counter has passed 5.
      if (CounterUtil.succeedRandom(0.5f) && CounterUtil.hasExceeded("num_single_clicks_for_photo", 5)) {
        Etil.showCustomToast(context, context.getString(R.string.long_press_to_visit_day),
            Gravity.CENTER, 0, 0);
      }

      // The listener reads mEntry when tapped, not when it is set, so it always opens the most
      // recently bound entry.
      EntryViewerFragment entryViewerFragment = EntryViewerFragment.newInstance(
          null,
          mEntry,
          mHashtagNamesRepository);
      entryViewerFragment.show(mFragmentManager, EntryViewerFragment.TAG);
    });
    binding.entryTextOrPhotoContainer.setOnLongClickListener(this::onEntryLongClick);
  }

  private void initPhoto(EntryRTDB photoEntry) {
    b_2.d(context)
        .k(mEntry.getUriString())
        .u(binding.hashtagSpecificPhotoImageView);

    PhotoAnimationUtil.animateImagePulsing(photoEntry, binding.hashtagSpecificPhotoImageView);
  }

  public boolean onEntryLongClick(View v) {
    VibrationEtil.vibrate(context, 4);
    DialogWrappedDayFragment dialogWrappedDayFragment =
        DialogWrappedDayFragment.newInstance(mEntry.getYearMonthDay(),
            "REPLACE_WITH_ENTRY_RTDB_IMPLEMENTATION");
    dialogWrappedDayFragment.show(mFragmentManager, DialogWrappedDayFragment.TAG);
    // Returning true consumes the long press, so the tap listener does not also fire.
    return true;
  }

  public void setEntry(EntryRTDB entry) {
    mEntry = entry;
    initListeners();
    initDate(mEntry);

    // Holders are reused. Without this removal, the previous bind's embedded view would stay in
    // the container beside the new one.
    if (mEntryView != null) {
      binding.entryTextOrPhotoContainer.removeView(mEntryView);
      mEntryView = null;
    }

    if (mEntry.getIsPhoto()) {
      initPhoto(mEntry);
    } else {
      // Text entries are drawn by a separate EntryHolder. It gets a one-element list holding only
      // this entry, and its itemView is embedded in the container.
      ArrayList<EntryRTDB> singleEntryList = new ArrayList<>();
      singleEntryList.add(entry);
      EntryHolder entryHolder = EntryManager.createEntryHolder(context, mFragmentManager);
      entryHolder.initEntry(
          singleEntryList,
          entry);
      mEntryView = entryHolder.itemView;
      binding.entryTextOrPhotoContainer.addView(mEntryView);
    }
  }
}
