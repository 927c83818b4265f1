/*
 * Binds the nine required views of an entry_item row to final fields beside its FrameLayout root,
 * two of them ViewStubs kept as stubs rather than as the views they would inflate. inflate builds
 * the tree and hands its root to bind, and bind can also take a root inflated elsewhere. Lookups
 * run in a fixed order, and the first missing id stops binding with an exception.
 */
package com.alrenex.writeaday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alrenex.etils.eui.ColorImageView;
import com.alrenex.writeaday.R;

/** The views of layout/entry_item.xml that the code binds. */
public final class EntryItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View entryRootBackgroundColor;

  @NonNull
  public final TextView entryTimeText;

  @NonNull
  public final TextView entryInstructionsForEditingAnEntryText;

  /**
   * Stored as the stub itself; bind finds it only while it is still in the tree, since
   * ViewStub.inflate replaces the stub in its parent with the inflated view.
   */
  @NonNull
  public final ViewStub promptViewStub;

  @NonNull
  public final ColorImageView entryTodoCheckbox;

  @NonNull
  public final TextView entryTitleText;

  /**
   * As with promptViewStub, a root whose stub was already inflated no longer holds a ViewStub
   * under this id, so bind on it cannot produce a binding.
   */
  @NonNull
  public final ViewStub editModeViewStub;

  @NonNull
  public final View entryBottomFadeOverlay;

  @NonNull
  public final View entryRootBackgroundBottomStroke;

  private EntryItemBinding(@NonNull FrameLayout rootView, @NonNull View entryRootBackgroundColor, @NonNull TextView entryTimeText, @NonNull TextView entryInstructionsForEditingAnEntryText, @NonNull ViewStub promptViewStub, @NonNull ColorImageView entryTodoCheckbox, @NonNull TextView entryTitleText, @NonNull ViewStub editModeViewStub, @NonNull View entryBottomFadeOverlay, @NonNull View entryRootBackgroundBottomStroke) {
    this.rootView = rootView;
    this.entryRootBackgroundColor = entryRootBackgroundColor;
    this.entryTimeText = entryTimeText;
    this.entryInstructionsForEditingAnEntryText = entryInstructionsForEditingAnEntryText;
    this.promptViewStub = promptViewStub;
    this.entryTodoCheckbox = entryTodoCheckbox;
    this.entryTitleText = entryTitleText;
    this.editModeViewStub = editModeViewStub;
    this.entryBottomFadeOverlay = entryBottomFadeOverlay;
    this.entryRootBackgroundBottomStroke = entryRootBackgroundBottomStroke;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false the inflater returns the entry_item root for bind, while a non-null
    // parent still lets the root's LayoutParams be built; the root is added to parent afterwards
    // only on request.
    View root = inflater.inflate(R.layout.entry_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntryItemBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks here with id holding the id being checked, so the thrown message names
    // the first missing view; entry_root_background_color is checked first and
    // entry_root_background_bottom_stroke last.
    missingId: {
      id = R.id.entry_root_background_color;
      View entryRootBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (entryRootBackgroundColor == null) {
        break missingId;
      }

      id = R.id.entry_time_text;
      TextView entryTimeText = ViewBindings.findChildViewById(rootView, id);
      if (entryTimeText == null) {
        break missingId;
      }

      id = R.id.entry_instructions_for_editing_an_entry_text;
      TextView entryInstructionsForEditingAnEntryText = ViewBindings.findChildViewById(rootView, id);
      if (entryInstructionsForEditingAnEntryText == null) {
        break missingId;
      }

      id = R.id.prompt_view_stub;
      // The result is cast to ViewStub on assignment, so a non-stub view carrying this id throws
      // ClassCastException rather than the missing-view error.
      ViewStub promptViewStub = ViewBindings.findChildViewById(rootView, id);
      if (promptViewStub == null) {
        break missingId;
      }

      id = R.id.entry_todo_checkbox;
      ColorImageView entryTodoCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (entryTodoCheckbox == null) {
        break missingId;
      }

      id = R.id.entry_title_text;
      TextView entryTitleText = ViewBindings.findChildViewById(rootView, id);
      if (entryTitleText == null) {
        break missingId;
      }

      id = R.id.edit_mode_view_stub;
      ViewStub editModeViewStub = ViewBindings.findChildViewById(rootView, id);
      if (editModeViewStub == null) {
        break missingId;
      }

      id = R.id.entry_bottom_fade_overlay;
      View entryBottomFadeOverlay = ViewBindings.findChildViewById(rootView, id);
      if (entryBottomFadeOverlay == null) {
        break missingId;
      }

      id = R.id.entry_root_background_bottom_stroke;
      View entryRootBackgroundBottomStroke = ViewBindings.findChildViewById(rootView, id);
      if (entryRootBackgroundBottomStroke == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new EntryItemBinding((FrameLayout) rootView, entryRootBackgroundColor, entryTimeText, entryInstructionsForEditingAnEntryText, promptViewStub, entryTodoCheckbox, entryTitleText, editModeViewStub, entryBottomFadeOverlay, entryRootBackgroundBottomStroke);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
