/*
 * Binds the single prompt TextView of an example_prompt_item layout and keeps it with its
 * FrameLayout root; inflate creates the tree and passes its root to bind.
 */
package com.alrenex.writeaday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrenex.writeaday.R;

/**
 * Holds the views of the example_prompt_item layout (ExamplePromptViewHolder).
 */
public final class ExamplePromptItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView promptTextView;

  private ExamplePromptItemBinding(@NonNull FrameLayout rootView, @NonNull TextView promptTextView) {
    this.rootView = rootView;
    this.promptTextView = promptTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamplePromptItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamplePromptItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item root rather than the parent;
    // attaching needs parent to be non-null.
    View root = inflater.inflate(R.layout.example_prompt_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamplePromptItemBinding bind(@NonNull View rootView) {
    // With only one view there is no labeled block: a null lookup throws at once, and the message
    // carries the full resource name of prompt_text_view.
    int id = R.id.prompt_text_view;
    TextView promptTextView = ViewBindings.findChildViewById(rootView, id);
    if (promptTextView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast throws ClassCastException if the root is not a FrameLayout.
    return new ExamplePromptItemBinding((FrameLayout) rootView, promptTextView);
  }
}
