/*
 * Shows one diary entry at a time in a floating dialog, drawn either as a photo or as text, and
 * moves through the list it was given with previous and next buttons and a timeline.
 * mCurrentPosition indexes mEntries, and getCurrentEntry reads it, falling back to the single
 * entry when the list is null. Each navigation path changes the position and then calls
 * initTextOrPhotoEntry, which draws the shared layout and then the photo or text layout. Deleting
 * removes the entry remotely, from the list and from the timeline, then shows a neighbour or
 * closes the dialog once the list is empty.
 */
package com.alrenex.writeaday.entry;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrenex.eddie_utils.etil.DateEtil;
import com.alrenex.eddie_utils.etil.Etil;
import com.alrenex.eddie_utils.etil.ScreenEtil;
import com.alrenex.eddie_utils.etil.SharingEtil;
import com.alrenex.eddie_utils.etil.VibrationEtil;
import com.alrenex.eddie_utils.etil.ViewEtil;
import com.alrenex.eddie_utils.eui.FloatingBaseFragment;
import com.alrenex.writeaday.R;
import com.alrenex.writeaday.databinding.EntryViewerFragmentBinding;
import com.alrenex.writeaday.firebase_models.EntryRTDB;
import com.alrenex.writeaday.hashtag.HashtagNamesRepository;
import com.alrenex.writeaday.photo.BasicImageDownloader;
import com.alrenex.writeaday.photo.PhotoAnimationUtil;
import com.alrenex.writeaday.photo.PhotoCaptionManager;

import e.f.a.b_2;
import e.h.b.r.d0;

import java.util.ArrayList;

import m.a.a_2;

public class EntryViewerFragment extends FloatingBaseFragment {

  public static final String TAG = EntryViewerFragment.class.getSimpleName();

  /**
   * Bundle keys written in onSaveInstanceState and read back in onCreateView when the fragment is
   * recreated.
   */
  private static final String SAVED_INSTANCE_STATE_CURRENT_POSITION = "saved_instance_state_current_position";
  private static final String SAVED_INSTANCE_STATE_ENTRIES = "saved_instance_state_entries";
  private static final String SAVED_INSTANCE_STATE_ENTRY = "saved_instance_state_entry";

  /**
   * Entries the viewer navigates, shared with the timeline manager and shrunk in place by deletes;
   * when null, the navigation, save, share and delete handlers do nothing.
   */
  private ArrayList<EntryRTDB> mEntries;
  /**
   * Entry given at creation: its id sets the starting position, and it is shown directly when
   * mEntries is null.
   */
  private EntryRTDB mEntry_useCurrentPositionInstead;

  private HashtagNamesRepository mHashtagNamesRepository;
  private PhotoCaptionManager mPhotoCaptionManager;
  private PhotoViewerTimelineManager mTimelineManager;

  private Context context;
  private Resources res;

  /**
   * Set by getPosition on first creation, from saved state after recreation, and by the previous,
   * next, timeline and delete paths.
   */
  private int mCurrentPosition;

  private EntryViewerFragmentBinding binding;

  public interface CurrentEntryCallback {
    EntryRTDB getCurrentEntry();
  }

  /**
   * Arguments are stored in plain fields rather than an arguments Bundle; only the list, the entry
   * and the position go into saved state, so the repository is not written there.
   */
  public static EntryViewerFragment newInstance(ArrayList<EntryRTDB> entries, EntryRTDB entry
      , HashtagNamesRepository hashtagNamesRepository) {
    EntryViewerFragment fragment = new EntryViewerFragment();
    fragment.setEntries(entries);
    fragment.setEntry(entry);
    fragment.setHashtagNamesRepository(hashtagNamesRepository);
    return fragment;
  }

  private void setEntries(ArrayList<EntryRTDB> entries) {
    mEntries = entries;
  }

  private void setEntry(EntryRTDB entry) {
    mEntry_useCurrentPositionInstead = entry;
  }

  private void setHashtagNamesRepository(HashtagNamesRepository hashtagNamesRepository) {
    mHashtagNamesRepository = hashtagNamesRepository;
  }

  @Override
  public void dismissWithAnimation() {
    // The container runs three spring animations, two of them toward a 0.9 scale, while the
    // curtain fades out.
    ViewEtil.runSpringAnimation(binding.mainDialogContainer, b.n.a.b_2.p, 0);
    float scale = 0.9f;
    ViewEtil.runSpringAnimation(binding.mainDialogContainer, b.n.a.b_2.k, scale);
    ViewEtil.runSpringAnimation(binding.mainDialogContainer, b.n.a.b_2.l, scale);

    // dismiss runs only as the end action, so the dialog stays open until the 400 ms fade reaches
    // alpha 0.
    binding.blackCurtainBackground.animate()
        .withEndAction(this::dismiss)
        .setDuration(400)
        .alpha(0);
  }

  @Override
  public View getBlackCurtainBackground() {
    return binding.blackCurtainBackground;
  }

  @Override
  public View getMainDialogContainer() {
    return binding.mainDialogContainer;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);

    dialog.setOnKeyListener(new d0(this));

    return dialog;
  }

  private void initListeners() {
    binding.photoViewerBackButton.setOnClickListener(v -> {
      VibrationEtil.vibrate(context, 4);
      dismissWithAnimation();
    });
    // The position is clamped at 0: from the first entry prevPosition is -1, so nothing is
    // redrawn, but the device still vibrates.
    binding.prevButton.setOnClickListener(view -> {
      int prevPosition = mCurrentPosition - 1;
      if (prevPosition >= 0) {
        mCurrentPosition = prevPosition;
        initTextOrPhotoEntry();
      }
      VibrationEtil.vibrate(context, 4);
    });
    binding.nextButton.setOnClickListener(view -> {
      VibrationEtil.vibrate(context, 4);
      if (mEntries != null) {
        // With 5 entries the last index is 4; from position 4 the check 5 <= 4 fails, so the
        // position stays at 4.
        if (mCurrentPosition + 1 <= mEntries.size() - 1) {
          mCurrentPosition++;
          initTextOrPhotoEntry();
        }
      }
    });
    binding.photoSaveButtonContainer.setOnClickListener(view -> {
      VibrationEtil.vibrate(context, 4);
      if (mEntries != null) {
        EntryRTDB photoEntry = mEntries.get(mCurrentPosition);
        downloadPhoto(photoEntry, photoEntry.getUriString());
      }
    });
    binding.photoShareButtonContainer.setOnClickListener(view -> {
      VibrationEtil.vibrate(context, 4);
      if (mEntries != null) {
        EntryRTDB entry = mEntries.get(mCurrentPosition);
        String readableDateString = entry.getReadableDateString();
        // Photo entries share their URI and text entries their text, giving a message of the form
        // type, " from ", the date, ": ", then that content.
        String message = entry.getIsPhoto() ? entry.getUriString() : entry.getEntryText();
        String finalMessage = entry.getEntryTypeTextCapitalized(context) + " from " + readableDateString;
        finalMessage = finalMessage + ": " + message;
        SharingEtil.fireShareIntentForText(getActivity_2(), "Share Photo with Friend:", finalMessage);
      }
    });

    binding.photoDeleteButton.setOnClickListener(v -> {
      // A single tap only shows a hint; deleting needs a long press.
      Etil.showToast(context, R.string.long_press_to_delete_entry, 49);
    });
    binding.photoDeleteButton.setOnLongClickListener(v -> {
      VibrationEtil.vibrate(context, 4);
      if (mEntries != null) {
        EntryRTDB entry = mEntries.get(mCurrentPosition);
        Etil.showToast(context, "Deleting " + entry.getEntryTypeText(context) + "...");
        // The id is read before deleteFromPhotoViewer removes the entry and moves the position, so
        // the timeline marker that gets removed belongs to the deleted entry.
        final String entryId = mEntries.get(mCurrentPosition).getId();
        deleteFromFirebaseAndFireStorage();
        deleteFromPhotoViewer();
        mTimelineManager.removeTimelineMarkerViewAndDivider(entryId);
      }
      // Returning true consumes the long press.
      return true;
    });
  }

  private void initTextOrPhotoEntry() {
    final EntryRTDB currentEntry = getCurrentEntry();
    // The entry is captured now, so the posted timeline update uses this entry even if the
    // position changes before the post runs.
    binding.photoViewerEntryTimelineScrollView.post(() -> mTimelineManager.updateCurrentEntry(currentEntry));

    initCommonLayout();

    if (currentEntry.getIsPhoto()) {
      initPhotoLayout();
    } else {
      initTextLayout();
    }
  }

  private void initPhotoLayout() {
    final EntryRTDB currentEntry = getCurrentEntry();
    // The chained call takes the entry's URI string, the photo_placeholder drawable and the photo
    // view as its target.
    b_2.d(context).k(currentEntry.getUriString())
        .i(R.drawable.photo_placeholder)
        .u(binding.photoImageView);

    PhotoAnimationUtil.animateImagePulsing(currentEntry, binding.photoImageView);

    mPhotoCaptionManager.initPhotoCaption();
  }

  /**
   * Displays the text {@link EntryRTDB} through an {@link EntryHolder}
   */
  private void initTextLayout() {
    final EntryRTDB currentEntry = getCurrentEntry();
    // A new holder is built on each call, and the container is cleared before it is added, so only
    // one entry view is shown at a time.
    EntryHolder entryHolder = EntryManager.createEntryHolder(context, getChildFragmentManager());
    entryHolder.initEntry(mEntries,
        currentEntry);
    binding.entryTextViewContainer.removeAllViews();
    binding.entryTextViewContainer.addView(entryHolder.itemView);
  }

  /**
   * Common layout element initializations
   */
  private void initCommonLayout() {
    // Related entries are refreshed first; the caption manager reads the current entry through the
    // supplier it was given in onCreateView.
    mPhotoCaptionManager.initRelatedEntries();

    EntryRTDB currentEntry = getCurrentEntry();

    binding.photoImageView.setVisibility(currentEntry.getIsPhoto() ? View.VISIBLE : View.GONE);
    binding.entryTextViewContainer.setVisibility(currentEntry.getIsPhoto() ? View.GONE : View.VISIBLE);
    binding.photoCaptionContainer.setVisibility(currentEntry.getIsPhoto() ? View.VISIBLE : View.GONE);

    // On a 2000 px tall screen a photo view gets 1300 px (65 percent) and a text view 1100 px (55
    // percent).
    View element = currentEntry.getIsPhoto() ? binding.photoImageView : binding.entryTextViewContainer;
    ViewGroup.LayoutParams layoutParams = element.getLayoutParams();
    if (currentEntry.getIsPhoto()) {
      layoutParams.height = (int) (ScreenEtil.getScreenHeight(context) * 0.65f);
    } else {
      layoutParams.height = (int) (ScreenEtil.getScreenHeight(context) * 0.55f);
    }
    element.setLayoutParams(layoutParams);

  }

  private EntryRTDB getCurrentEntry() {
    return mEntries == null ? mEntry_useCurrentPositionInstead : mEntries.get(mCurrentPosition);
  }

  /**
   * @return the position of the entry with the same id, or -1 if there is none
   */
  private int getPosition(ArrayList<EntryRTDB> entries, EntryRTDB entry) {
    if (entries == null) return -1;

    int position = -1;
    // This is a linear scan by id; TextUtils.equals treats two null ids as equal, and when ids
    // repeat the first match wins.
    for (int i = 0; i < entries.size(); i++) {
      if (TextUtils.equals(entries.get(i).getId(), entry.getId())) {
        position = i;
        break;
      }
    }

    return position;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

    // On first creation the position is derived from the given entry; on recreation all three
    // fields are restored from the Bundle.
    if (savedInstanceState == null) {
      mCurrentPosition = getPosition(mEntries, mEntry_useCurrentPositionInstead);
    } else {
      mCurrentPosition = savedInstanceState.getInt(SAVED_INSTANCE_STATE_CURRENT_POSITION);
      mEntries = savedInstanceState.getParcelableArrayList(SAVED_INSTANCE_STATE_ENTRIES);
      mEntry_useCurrentPositionInstead = savedInstanceState.getParcelable(SAVED_INSTANCE_STATE_ENTRY);
    }

    binding = EntryViewerFragmentBinding.inflate(inflater, container, false);

    // The context comes from the inflated root and is set before the managers, the listeners and
    // the first draw use it.
    this.context = binding.getRoot_2().getContext();
    this.res = context.getResources();

    // The supplier lets the caption manager read the current entry each time instead of a fixed
    // one.
    mPhotoCaptionManager = new PhotoCaptionManager(getChildFragmentManager(), binding, () -> getCurrentEntry(), mHashtagNamesRepository);
    // Choosing an entry on the timeline maps it back to a position by id and then redraws.
    mTimelineManager = new PhotoViewerTimelineManager(context, mEntries, binding, entry -> {
      mCurrentPosition = getPosition(mEntries, entry);
      initTextOrPhotoEntry();
    });

    // The timeline is built before the first entry is drawn, because that draw posts an update to
    // the timeline.
    mTimelineManager.initEntryTimeline();
    initTextOrPhotoEntry();
    initListeners();
    expandTouchTargets();

    runEnteringAnimation();

    // The repository can be null; when it is present, the caption autocomplete adapter is set only
    // once the callback delivers the hashtag names.
    if (mHashtagNamesRepository != null) {
      mHashtagNamesRepository.fetchOrCached(hashtagNames -> binding.photoCaptionAutoComplete.setAdapter(new EntryAutoCompleteAdapter(context, binding.photoCaptionAutoComplete, hashtagNames)), false);
    }

    return binding.getRoot_2();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(SAVED_INSTANCE_STATE_CURRENT_POSITION, mCurrentPosition);
    outState.putParcelableArrayList(SAVED_INSTANCE_STATE_ENTRIES, mEntries);
    outState.putParcelable(SAVED_INSTANCE_STATE_ENTRY, mEntry_useCurrentPositionInstead);
  }

  @Override
  public void runEnteringAnimation() {
    // Both views start fully transparent; the container fades in over 300 ms and the curtain over
    // 200 ms.
    binding.mainDialogContainer.setAlpha(0);
    binding.mainDialogContainer.animate()
        .alpha(1)
        .setDuration(300);

    binding.blackCurtainBackground.setAlpha(0);
    binding.blackCurtainBackground.animate()
        .setDuration(200)
        .alpha(1);
  }

  private void expandTouchTargets() {
    ViewEtil.expandTouchTarget(binding.photoSaveButtonContainer, 10);
    ViewEtil.expandTouchTarget(binding.photoShareButtonContainer, 10);
    ViewEtil.expandTouchTarget(binding.photoDeleteButtonContainer, 10);
  }

  private void downloadPhoto(EntryRTDB entry, final String photoUriString) {
    Etil.showToast(context, "Downloading photo...");
    BasicImageDownloader downloader = new BasicImageDownloader(new BasicImageDownloader.OnImageLoaderListener() {
      @Override
      public void onError(BasicImageDownloader.ImageError error) {
        a_2.b("Failed to save photo from uri: %s", photoUriString);
      }

      @Override
      public void onComplete(Bitmap result) {
        // The file name is the entry's day expressed as epoch milliseconds, built from
        // getYearMonthDay.
        String filename = String.valueOf(DateEtil.getYearMonthDayCalendar(entry.getYearMonthDay()).getTimeInMillis());

        String savedUri = MediaStore.Images.Media.insertImage(context.getContentResolver(), result, filename, "");

        // insertImage returns null when the save fails, and no success toast is shown in that
        // case; download errors are only logged.
        if (savedUri != null) {
          Etil.showToast(context, "Photo saved successfully");
        }
      }

      @Override
      public void onProgressChange(int percent) {
        a_2.a("Downloading photo currently at " + percent + "%");
      }
    });

    downloader.download(photoUriString, true);
  }

  private void deleteFromFirebaseAndFireStorage() {
    if (mEntries == null) return;
    EntryRTDB entry = mEntries.get(mCurrentPosition);
    // For photo entries the stored photo file is deleted before the database record.
    if (entry.getIsPhoto()) {
      entry.deleteOnFirebaseStorage();
    }
    entry.deleteOnFirebase();
  }

  private void deleteFromPhotoViewer() {
    if (mEntries == null) return;
    // After removal the position steps back one unless it is 0. Deleting index 2 of 3 moves to 1;
    // deleting index 1 moves to 0; deleting index 0 stays at 0, which now holds the former second
    // entry.
    mEntries.remove(mCurrentPosition);
    if (mCurrentPosition != 0) {
      mCurrentPosition--;
    }
    // Once the last entry is deleted the viewer closes instead of redrawing.
    if (mEntries.size() == 0) {
      dismissWithAnimation();
    } else {
      initTextOrPhotoEntry();
    }
  }

}
