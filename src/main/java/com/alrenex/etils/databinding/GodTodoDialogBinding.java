/*
 * Binds the god_todo_dialog layout to typed references for its ten required child views, under a
 * carbon FrameLayout root. The inflate overloads build the view tree and pass it to bind. bind can
 * also be called on a tree that is already inflated. bind looks up each id in a fixed order and
 * builds the binding only when every view is found; otherwise it throws, naming the first id it
 * could not find. All fields are final and set once, from bind.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import carbon.widget.FrameLayout;
import carbon.widget.ScrollView;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.ColorImageView;
import com.alrenex.etils.eui.FontEditText;
import com.alrenex.etils.eui.FontTextView;

import androidx.viewbinding.ViewBindings;

public final class GodTodoDialogBinding {
  /**
   * The top of the tree, returned by getRoot; bind casts the view it receives to this type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Kept as a plain View, so any widget under R.id.black_underlay is accepted without a cast; only
   * its absence makes bind fail.
   */
  @NonNull
  public final View blackUnderlay;

  @NonNull
  public final FontTextView completedTodosTitle;

  @NonNull
  public final FontTextView existingTodosTitle;

  /**
   * The two lists come from separate ids, god_completed_todos_recycler_view and
   * god_todos_recycler_view, and both must be present.
   */
  @NonNull
  public final RecyclerView godCompletedTodosRecyclerView;

  @NonNull
  public final RecyclerView godTodosRecyclerView;

  @NonNull
  public final ScrollView mainDialogContainer;

  @NonNull
  public final ColorImageView newTodoCheckbox;

  @NonNull
  public final FontTextView newTodoCreateButton;

  @NonNull
  public final FontEditText newTodoEditText;

  @NonNull
  public final FontTextView newTodoTitle;

  /**
   * Private, so instances come only from bind, which passes a found, non-null view for every
   * argument.
   */
  private GodTodoDialogBinding(@NonNull FrameLayout rootView, @NonNull View blackUnderlay,
      @NonNull FontTextView completedTodosTitle, @NonNull FontTextView existingTodosTitle,
      @NonNull RecyclerView godCompletedTodosRecyclerView,
      @NonNull RecyclerView godTodosRecyclerView, @NonNull ScrollView mainDialogContainer,
      @NonNull ColorImageView newTodoCheckbox, @NonNull FontTextView newTodoCreateButton,
      @NonNull FontEditText newTodoEditText, @NonNull FontTextView newTodoTitle) {
    this.rootView = rootView;
    this.blackUnderlay = blackUnderlay;
    this.completedTodosTitle = completedTodosTitle;
    this.existingTodosTitle = existingTodosTitle;
    this.godCompletedTodosRecyclerView = godCompletedTodosRecyclerView;
    this.godTodosRecyclerView = godTodosRecyclerView;
    this.mainDialogContainer = mainDialogContainer;
    this.newTodoCheckbox = newTodoCheckbox;
    this.newTodoCreateButton = newTodoCreateButton;
    this.newTodoEditText = newTodoEditText;
    this.newTodoTitle = newTodoTitle;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Returns the same root as getRoot, but typed as a plain View.
   */
  @NonNull
  public View getRoot_2() {
    return getRoot();
  }

  /**
   * Same as inflate(inflater, null, false): there is no parent, so the inflated root gets no
   * layout params from one.
   */
  @NonNull
  public static GodTodoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The tree is always inflated with attachToRoot false, and the root is added to parent by hand
   * afterwards; a given parent still supplies the root's layout params. If attachToParent is true,
   * parent must not be null, because parent.addView is called on it.
   */
  @NonNull
  public static GodTodoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.god_todo_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Before each lookup, the id to find is stored in id; a null result breaks out of the missingId
   * block, so id still holds the id that failed. Example: if every view before new_todo_checkbox
   * is found but that one is absent, id equals R.id.new_todo_checkbox and the exception names that
   * resource. A view that is found but has another class throws ClassCastException at its cast
   * instead.
   */
  @NonNull
  public static GodTodoDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.black_underlay;
      View blackUnderlay = ViewBindings.findChildViewById(rootView, id);
      if (blackUnderlay == null) {
        break missingId;
      }

      id = R.id.completed_todos_title;
      FontTextView completedTodosTitle = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (completedTodosTitle == null) {
        break missingId;
      }

      id = R.id.existing_todos_title;
      FontTextView existingTodosTitle = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (existingTodosTitle == null) {
        break missingId;
      }

      id = R.id.god_completed_todos_recycler_view;
      RecyclerView godCompletedTodosRecyclerView =
          (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (godCompletedTodosRecyclerView == null) {
        break missingId;
      }

      id = R.id.god_todos_recycler_view;
      RecyclerView godTodosRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (godTodosRecyclerView == null) {
        break missingId;
      }

      id = R.id.main_dialog_container;
      ScrollView mainDialogContainer = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (mainDialogContainer == null) {
        break missingId;
      }

      id = R.id.new_todo_checkbox;
      ColorImageView newTodoCheckbox = (ColorImageView) ViewBindings.findChildViewById(rootView, id);
      if (newTodoCheckbox == null) {
        break missingId;
      }

      id = R.id.new_todo_create_button;
      FontTextView newTodoCreateButton = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (newTodoCreateButton == null) {
        break missingId;
      }

      id = R.id.new_todo_edit_text;
      FontEditText newTodoEditText = (FontEditText) ViewBindings.findChildViewById(rootView, id);
      if (newTodoEditText == null) {
        break missingId;
      }

      id = R.id.new_todo_title;
      FontTextView newTodoTitle = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (newTodoTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the root cast throws ClassCastException if the
      // root is not a carbon FrameLayout.
      return new GodTodoDialogBinding((FrameLayout) rootView, blackUnderlay, completedTodosTitle,
          existingTodosTitle, godCompletedTodosRecyclerView, godTodosRecyclerView,
          mainDialogContainer, newTodoCheckbox, newTodoCreateButton, newTodoEditText, newTodoTitle);
    }
    // getResourceName gives the full resource name, in package:type/entry form, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
