/*
 * Copies views and dimensions from an inflated row into the package-private fields of
 * EntryViewHolder, and clears the view references again on unbind. The constructor does every
 * lookup at once, and its fields match the @BindView and @BindDimen fields of EntryViewHolder one
 * for one. An instance can be unbound only once.
 */
package com.alrenex.writeaday.adapters;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.alrenex.writeaday.R;
import com.alrenex.writeaday.ui.ColorImageView;

public class EntryViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which is how a second unbind is detected.
   */
  private EntryViewHolder target;

  public EntryViewHolder_ViewBinding(EntryViewHolder target, View source) {
    this.target = target;

    // Each lookup is keyed by a view id from R and also receives the field name as a string;
    // lookups with a class argument also pass the field's view type.
    target.rootBackgroundImage = b_2.a(source, R.id.entry_recycler_height_spring, "field 'rootBackgroundImage'", ImageView.class);
    // Fields declared as plain View are looked up without a class argument.
    target.rootBackgroundColor = b_2.a(source, R.id.entry_instructions_for_editing_an_entry_text, "field 'rootBackgroundColor'");
    target.rootBackgroundBottomStroke = b_2.a(source, R.id.entry_icon_view, "field 'rootBackgroundBottomStroke'");
    target.entryTitleText = b_2.a(source, R.id.entry_settings_container, "field 'entryTitleText'", TextView.class);
    target.entryEditText = b_2.a(source, R.id.nav_tue_text, "field 'entryEditText'", EditText.class);
    target.entryTimeText = b_2.a(source, R.id.entry_root_background_color, "field 'entryTimeText'", TextView.class);
    target.entryButtonsContainer = b_2.a(source, R.id.end_padder, "field 'entryButtonsContainer'");
    target.checkButtonContainer = b_2.a(source, R.id.changed_to_txt, "field 'checkButtonContainer'", ViewGroup.class);
    target.entryIcon = b_2.a(source, R.id.entries_recycler_view, "field 'entryIcon'", ColorImageView.class);
    target.editModeSelectedLocationText = b_2.a(source, R.id.dusk_theme_circle_option_premium_container, "field 'editModeSelectedLocationText'", TextView.class);
    target.viewModeSelectedLocationText = b_2.a(source, R.id.undo, "field 'viewModeSelectedLocationText'", TextView.class);
    target.viewModeSelectedLocationContainer = b_2.a(source, R.id.under, "field 'viewModeSelectedLocationContainer'");
    target.viewModeAdditionalInfoContainer = b_2.a(source, R.id.ubuntu_medium, "field 'viewModeAdditionalInfoContainer'");
    target.viewModeLocationIcon = b_2.a(source, R.id.ubuntu_regular, "field 'viewModeLocationIcon'", ImageView.class);
    target.cameraButton = b_2.a(source, R.id.buy_button, "field 'cameraButton'", ColorImageView.class);
    target.locationButton = b_2.a(source, R.id.list_item, "field 'locationButton'", ColorImageView.class);
    target.deleteButton = b_2.a(source, R.id.default_activity_button, "field 'deleteButton'", ColorImageView.class);
    target.instructionsEditingAnEntryText = b_2.a(source, R.id.entry_buttons_container, "field 'instructionsEditingAnEntryText'", TextView.class);

    // Resources
    Resources resources = source.getContext().getResources();
    // Each field takes the same resource id as its @BindDimen annotation in EntryViewHolder, so
    // entryTextSizeSmallDp pairs with entry_text_size_large in both places.
    target.entryTextSizeSmallDp = resources.getDimensionPixelSize(R.dimen.entry_text_size_large);
    target.entryTextSizeRegularDp = resources.getDimensionPixelSize(R.dimen.entry_text_size);
    target.entryTextSizeLargeDp = resources.getDimensionPixelSize(R.dimen.entry_text_shadow_radius);
  }

  @Override
  public void unbind() {
    EntryViewHolder target = this.target;
    // A second call finds target already null and throws instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, marking this binding as spent.
    this.target = null;

    // Only view references are nulled; the three pixel-size ints stay on the holder.
    target.rootBackgroundImage = null;
    target.rootBackgroundColor = null;
    target.rootBackgroundBottomStroke = null;
    target.entryTitleText = null;
    target.entryEditText = null;
    target.entryTimeText = null;
    target.entryButtonsContainer = null;
    target.checkButtonContainer = null;
    target.entryIcon = null;
    target.editModeSelectedLocationText = null;
    target.viewModeSelectedLocationText = null;
    target.viewModeSelectedLocationContainer = null;
    target.viewModeAdditionalInfoContainer = null;
    target.viewModeLocationIcon = null;
    target.cameraButton = null;
    target.locationButton = null;
    target.deleteButton = null;
    target.instructionsEditingAnEntryText = null;
  }
}
