/*
 * Inflates the thread_view_etil layout, or wraps an inflated copy, and exposes its root and five
 * descendant views, among them a RecyclerView and an editable text field, as typed final fields.
 * Control runs from either inflate overload into bind, which finds each view by ID in a fixed
 * order and only then calls the private constructor. A missing ID ends bind with an exception
 * naming that ID, so no instance ever holds a null view.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import carbon.widget.FrameLayout;
import carbon.widget.LinearLayout;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.FontEditText;
import com.alrenex.etils.eui.FontTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ThreadViewEtilBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout composerContainer;

  @NonNull
  public final FontEditText messageComposerEditTextView;

  @NonNull
  public final RecyclerView messagesRecyclerView;

  @NonNull
  public final FrameLayout sendButton;

  @NonNull
  public final FontTextView userEmailTextView;

  private ThreadViewEtilBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout composerContainer,
      @NonNull FontEditText messageComposerEditTextView, @NonNull RecyclerView messagesRecyclerView,
      @NonNull FrameLayout sendButton, @NonNull FontTextView userEmailTextView) {
    this.rootView = rootView;
    this.composerContainer = composerContainer;
    this.messageComposerEditTextView = messageComposerEditTextView;
    this.messagesRecyclerView = messagesRecyclerView;
    this.sendButton = sendButton;
    this.userEmailTextView = userEmailTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreadViewEtilBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreadViewEtilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root layout params from
    // parent while still returning the layout's root rather than parent.
    View root = inflater.inflate(R.layout.thread_view_etil, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreadViewEtilBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.composer_container;
      LinearLayout composerContainer = ViewBindings.findChildViewById(rootView, id);
      if (composerContainer == null) {
        break missingId;
      }

      id = R.id.message_composer_edit_text_view;
      FontEditText messageComposerEditTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageComposerEditTextView == null) {
        break missingId;
      }

      id = R.id.messages_recycler_view;
      // A view with this ID that is not an androidx RecyclerView throws ClassCastException when
      // assigned here.
      RecyclerView messagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (messagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.send_button;
      FrameLayout sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.user_email_text_view;
      FontTextView userEmailTextView = ViewBindings.findChildViewById(rootView, id);
      if (userEmailTextView == null) {
        break missingId;
      }

      // All five lookups succeeded; the root itself must be a carbon.widget.LinearLayout or this
      // cast throws ClassCastException.
      return new ThreadViewEtilBinding((LinearLayout) rootView, composerContainer,
          messageComposerEditTextView, messagesRecyclerView, sendButton, userEmailTextView);
    }
    // Runs only after a break; getResourceName turns the kept integer ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
