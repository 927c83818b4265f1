/*
 * Holds the views of one entry row in a RecyclerView and turns taps on them into calls on an
 * EntryListener. The constructor binds the annotated fields and attaches every tap handler once.
 * The package-private bind methods, addCheckButton and maybeShowInstructionsHowToEditEntry then
 * restyle the row from shared preferences and stored user data. The entry field is read by every
 * handler: each callback fires only while it is non-null, and it passes getAdapterPosition() as
 * read at tap time.
 */
package com.alrenex.writeaday.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v4.view.b.b_2;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrenex.writeaday.FontCache;
import com.alrenex.writeaday.R;
import com.alrenex.writeaday.WriteadayApplication;
import com.alrenex.writeaday.models.Entry;
import com.alrenex.writeaday.models.User;
import com.alrenex.writeaday.ui.ColorImageView;
import com.varunest.sparkbutton.a_2;
import com.varunest.sparkbutton.c_2;

import io.realm.s;

public class EntryViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.entry_recycler_height_spring) ImageView rootBackgroundImage;
  @BindView(R.id.entry_instructions_for_editing_an_entry_text) View rootBackgroundColor;
  @BindView(R.id.entry_icon_view) View rootBackgroundBottomStroke;
  @BindView(R.id.entry_settings_container) TextView entryTitleText;
  @BindView(R.id.nav_tue_text) EditText entryEditText;
  public EntryEditTextWatcher entryEditTextWatcher;
  @BindView(R.id.entry_root_background_color) TextView entryTimeText;
  @BindView(R.id.end_padder) View entryButtonsContainer;
  @BindView(R.id.changed_to_txt) ViewGroup checkButtonContainer;
  @BindView(R.id.entries_recycler_view) ColorImageView entryIcon;
  @BindView(R.id.dusk_theme_circle_option_premium_container) TextView editModeSelectedLocationText;
  @BindView(R.id.undo) TextView viewModeSelectedLocationText;
  @BindView(R.id.under) View viewModeSelectedLocationContainer;
  @BindView(R.id.ubuntu_medium) View viewModeAdditionalInfoContainer;
  @BindView(R.id.ubuntu_regular) ImageView viewModeLocationIcon;
  @BindView(R.id.buy_button) ColorImageView cameraButton;
  @BindView(R.id.list_item) ColorImageView locationButton;
  @BindView(R.id.default_activity_button) ColorImageView deleteButton;
  @BindView(R.id.entry_buttons_container) TextView instructionsEditingAnEntryText;

  /**
   * These three hold pixel sizes, not dp: the binding reads them with getDimensionPixelSize, which
   * is why bindEntryTextSize applies them with COMPLEX_UNIT_PX.
   */
  @BindDimen(R.dimen.entry_text_shadow_radius) int entryTextSizeLargeDp;
  @BindDimen(R.dimen.entry_text_size) int entryTextSizeRegularDp;
  @BindDimen(R.dimen.entry_text_size_large) int entryTextSizeSmallDp;

  private EntryListener mEntryListener;
  /**
   * Entry shown by this row; it is null until assigned, and every handler in initListeners checks
   * it, so taps on a row with no entry do nothing.
   */
  Entry entry;

  // Constructor
  public EntryViewHolder(final View itemView, EntryListener entryListener) {
    super(itemView);
    mEntryListener = entryListener;

    // Must run before initListeners, because the handlers are attached to the fields this call
    // fills; calling initListeners first would throw a NullPointerException.
    ButterKnife.bind(this, itemView);

    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER;

    // Tint that marks the delete button as armed after its first tap; it is read once here and
    // captured by the delete handler.
    int toastBackgroundAlphaColor = itemView.getResources().getColor(R.color.flatui_purple_1_transp_50);

    initListeners(toastBackgroundAlphaColor);
  }

  /**
   * Called once per holder; because each handler reads entry and getAdapterPosition() when tapped,
   * a recycled holder reports its current row without re-attaching anything.
   */
  private void initListeners(final int toastBackgroundAlphaColor) {
    entryTimeText.setOnClickListener(v -> {
      if (entry != null) {
        mEntryListener.onEntryTimeClick(getAdapterPosition(), entry);
      }
    });
    entryTimeText.setOnLongClickListener(v -> {
      if (entry != null) {
        mEntryListener.onEntryTimeLongClick(getAdapterPosition(), entry);
      }
      // Returning true consumes the long press, so no ordinary click on entryTimeText follows it.
      return true;
    });

    itemView.setOnLongClickListener(v -> {
      if (entry != null) {
        mEntryListener.onEntryLongClick(getAdapterPosition(), entry, EntryViewHolder.this);
      }
      return true;
    });

    deleteButton.setOnClickListener(clickedView -> {
      if (entry != null) {
        runScalingSpringAnimation(deleteButton);

        // The view tag under this id counts taps; a button that was never tapped has no tag and
        // starts at 0.
        int deleteSequence = deleteButton.getTag(R.id.new_entry_widget_launcher_title) == null ? 0 :
            (Integer) deleteButton.getTag(R.id.new_entry_widget_launcher_title);

        // Handle logic of double click
        if (deleteSequence == 0) {
          deleteButton.setCustomColor(toastBackgroundAlphaColor);

        } else if (deleteSequence > 0) {
          deleteButton.setTag(R.id.new_entry_widget_launcher_title, 0);
          deleteSequence = -1;
          mEntryListener.onDeleteButtonClick(getAdapterPosition(), entry);
          // The text is cleared only after the listener call, so the listener still sees the old
          // content in entryEditText.
          entryEditText.setText("");
        }
        deleteSequence++;
        deleteButton.setTag(R.id.new_entry_widget_launcher_title, deleteSequence);
      }
    });

    cameraButton.setOnClickListener(clickedView -> {
      if (entry != null) {
        runScalingSpringAnimation(cameraButton);
        mEntryListener.onPictureButtonClick(getAdapterPosition(), entry);
      }
    });

    locationButton.setOnClickListener(clickedView -> {
      if (entry != null) {
        runScalingSpringAnimation(locationButton);
        mEntryListener.onLocationButtonClick(getAdapterPosition(), entry);
      }
    });
  }

  void bindUserDefinedFont() {
    // Font index from preferences, 12 when unset; the title and the editor get the same Typeface.
    int userFont = WriteadayApplication.getSharedPreferences().getInt("pref_font", 12);
    Typeface typeface = FontCache.get(itemView.getContext(), userFont);

    entryTitleText.setTypeface(typeface);
    entryEditText.setTypeface(typeface);
  }

  void bindEntryTextStyle(final int entryTextColor) {
    Context context = itemView.getContext();
    Resources resources = context.getResources();

    // Only the title gets this colour and the shadow; entryEditText keeps its own styling.
    entryTitleText.setTextColor(entryTextColor);

    int shadowColor = Entry.getSettingsEntryTextShadow(context);
    // Shadow geometry comes from dimension resources as whole pixels, and the shadow colour comes
    // from Entry's settings for this context.
    int shadowRadius = resources.getDimensionPixelSize(R.dimen.entry_text_shadow_dx);
    int shadowDx = resources.getDimensionPixelSize(R.dimen.entry_action_button_height);
    int shadowDy = resources.getDimensionPixelSize(R.dimen.entry_padding_sides);
    entryTitleText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
  }

  void bindEntryTextSize() {
    // An unset value gives 1, which falls to the regular size; a stored 2 picks
    // entryTextSizeLargeDp, and an unknown value such as 5 also gives regular.
    int settingsTextSize = WriteadayApplication.getSharedPreferences().getInt(
        "pref_entry_text_size", 1);
    int fontSizeDp;
    // 0 = small, 2 = large, anything else = regular
    switch (settingsTextSize) {
      case 0:
        fontSizeDp = entryTextSizeSmallDp;
        break;
      case 2:
        fontSizeDp = entryTextSizeLargeDp;
        break;
      default:
        fontSizeDp = entryTextSizeRegularDp;
        break;
    }

    entryTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeDp);
    entryEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeDp);
  }

  void addCheckButton(a_2 checkButton) {
    FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    flp.gravity = Gravity.CENTER;

    // Clearing first leaves exactly one check button in the container, even when addCheckButton
    // runs again on a recycled holder.
    checkButtonContainer.removeAllViews();
    checkButtonContainer.addView(checkButton, flp);

    checkButton.setEventListener(new c_2() {
      @Override
      public void onEvent(ImageView button, boolean buttonState) {
      }

      @Override
      public void onEventAnimationEnd(ImageView button, boolean buttonState) {
        // The listener is told only when the button's animation ends, not on the first event, and
        // only while an entry is bound.
        if (entry != null) {
          mEntryListener.onCheckButtonClick(getAdapterPosition(), entry, EntryViewHolder.this);
        }
      }

      @Override
      public void onEventAnimationStart(ImageView button, boolean buttonState) {
      }
    });

  }

  void maybeShowInstructionsHowToEditEntry() {
    // The hint shows only for the row at position 0 of a user younger than 7 days: age 6 at
    // position 0 shows it, while age 7, or any other position, hides it.
    boolean isFirstEntry = getAdapterPosition() == 0;
    boolean isNewUser = false;
    // The handle opened here is closed when the block exits, before the visibility is set.
    try (s realm = s.j()) {
      int userAge = ((User) realm.a(User.class).d()).getAgeInDays();
      isNewUser = userAge < 7;
    }

    instructionsEditingAnEntryText.setVisibility(
        (isFirstEntry && isNewUser)
            ? View.VISIBLE
            : View.GONE);
  }

  public void animateBackgroundImageTranslation(float newTranslateY) {
    // Without a drawable there is nothing to move, so the call does nothing.
    if (rootBackgroundImage.getDrawable() == null) return;

    // Cancelling first stops a running translation, so the new 100 ms animation starts from the
    // current offset instead of queuing behind the old one.
    rootBackgroundImage.animate().cancel();
    rootBackgroundImage.animate().translationY(newTranslateY).setDuration(100);
  }



  /**
   * Grows the view to 130% over 150 ms, then the end action returns it to 100% over 400 ms;
   * setStartDelay(0) clears any delay left on the view's animator from earlier calls.
   */
  private void runScalingSpringAnimation(View target) {
    target.animate()
        .scaleX(1.3f)
        .scaleY(1.3f)
        .setStartDelay(0)
        .setInterpolator(new b_2())
        .setDuration(150)
        .withEndAction(() -> {
          target.animate()
              .scaleX(1.0f)
              .scaleY(1.0f)
              .setStartDelay(0)
              .setDuration(400);
        });
  }

  /**
   * Callbacks from the row to its owner; each gets the adapter position at tap time and the bound
   * entry, and the long-press and check callbacks also get this holder.
   */
  public interface EntryListener {
    void onEntryTimeClick(int position, Entry entry);
    void onEntryTimeLongClick(int position, Entry entry);
    void onEntryLongClick(int position, Entry entry, EntryViewHolder entryViewHolder);
    void onCheckButtonClick(int position, Entry entry, EntryViewHolder entryViewHolder);
    void onDeleteButtonClick(int position, Entry entry);
    void onPictureButtonClick(int position, Entry entry);
    void onLocationButtonClick(int position, Entry entry);
  }
}
