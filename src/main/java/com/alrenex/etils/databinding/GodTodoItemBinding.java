/*
 * Binds the god_todo_item layout, a carbon LinearLayout root that holds a carbon CheckBox and a
 * FontTextView, to typed fields. inflate builds the tree and hands it to bind. bind looks up both
 * ids and throws, naming the first one it cannot find.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import carbon.widget.CheckBox;
import carbon.widget.LinearLayout;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.FontTextView;

import androidx.viewbinding.ViewBindings;

public final class GodTodoItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox todoCheckbox;

  @NonNull
  public final FontTextView todoEditText;

  private GodTodoItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox todoCheckbox,
      @NonNull FontTextView todoEditText) {
    this.rootView = rootView;
    this.todoCheckbox = todoCheckbox;
    this.todoEditText = todoEditText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public View getRoot_2() {
    return getRoot();
  }

  @NonNull
  public static GodTodoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated without attaching, then added to parent by hand if attachToParent is
   * true; in that case parent must not be null.
   */
  @NonNull
  public static GodTodoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.god_todo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GodTodoItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.todo_checkbox;
      CheckBox todoCheckbox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (todoCheckbox == null) {
        break missingId;
      }

      id = R.id.todo_edit_text;
      FontTextView todoEditText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (todoEditText == null) {
        break missingId;
      }

      return new GodTodoItemBinding((LinearLayout) rootView, todoCheckbox, todoEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
