/*
 * Binds message_item_etil, a carbon LinearLayout root, to its three required children: an author
 * FontTextView, a carbon FrameLayout container and a message FontTextView. inflate builds the tree
 * and hands it to bind. bind looks up each id in turn and throws, naming the first id it could not
 * find.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import carbon.widget.FrameLayout;
import carbon.widget.LinearLayout;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.FontTextView;

import androidx.viewbinding.ViewBindings;

public final class MessageItemEtilBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView authorText;

  /**
   * Cast to carbon.widget.FrameLayout, per this file's import; a view under R.id.message_container
   * that is not of that class throws ClassCastException in bind.
   */
  @NonNull
  public final FrameLayout messageContainer;

  @NonNull
  public final FontTextView messageText;

  /**
   * Private, so it is reached only through bind, after all three lookups have returned non-null
   * views.
   */
  private MessageItemEtilBinding(@NonNull LinearLayout rootView, @NonNull FontTextView authorText,
      @NonNull FrameLayout messageContainer, @NonNull FontTextView messageText) {
    this.rootView = rootView;
    this.authorText = authorText;
    this.messageContainer = messageContainer;
    this.messageText = messageText;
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
  public static MessageItemEtilBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached, so a given parent only supplies its layout params; with
   * attachToParent true it is then added by hand, and parent must be non-null.
   */
  @NonNull
  public static MessageItemEtilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_item_etil, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order author_text, message_container, message_text. Example: if author_text
   * is found but message_container is not, the block breaks with id equal to
   * R.id.message_container, and message_text is never looked up.
   */
  @NonNull
  public static MessageItemEtilBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.author_text;
      FontTextView authorText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      id = R.id.message_container;
      FrameLayout messageContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.message_text;
      FontTextView messageText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The root cast expects a carbon LinearLayout.
      return new MessageItemEtilBinding((LinearLayout) rootView, authorText, messageContainer,
          messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
