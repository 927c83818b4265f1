/*
 * Inflates the quote_layout resource, or wraps a copy that is already inflated, and exposes its
 * root and seven descendant views as typed final fields. Both inflate overloads end in bind, the
 * only caller of the private constructor, so every instance has all fields set. bind looks the
 * views up in a fixed order and throws on the first ID it cannot find, so dropping any of these
 * IDs from the layout fails here rather than at first use.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import carbon.widget.FrameLayout;
import carbon.widget.LinearLayout;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.ColorImageView;
import com.alrenex.etils.eui.FontTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QuoteLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView quoteAuthor;

  @NonNull
  public final ImageView quoteBackground;

  @NonNull
  public final FrameLayout quoteCopyButton;

  @NonNull
  public final ColorImageView quoteRefreshButton;

  @NonNull
  public final View quoteScrim;

  @NonNull
  public final FrameLayout quoteShareButton;

  @NonNull
  public final FontTextView quoteText;

  private QuoteLayoutBinding(@NonNull LinearLayout rootView, @NonNull FontTextView quoteAuthor,
      @NonNull ImageView quoteBackground, @NonNull FrameLayout quoteCopyButton,
      @NonNull ColorImageView quoteRefreshButton, @NonNull View quoteScrim,
      @NonNull FrameLayout quoteShareButton, @NonNull FontTextView quoteText) {
    this.rootView = rootView;
    this.quoteAuthor = quoteAuthor;
    this.quoteBackground = quoteBackground;
    this.quoteCopyButton = quoteCopyButton;
    this.quoteRefreshButton = quoteRefreshButton;
    this.quoteScrim = quoteScrim;
    this.quoteShareButton = quoteShareButton;
    this.quoteText = quoteText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuoteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuoteLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root; attachToRoot
    // stays false so the call returns the layout's own root, not parent, which is what bind
    // expects.
    View root = inflater.inflate(R.layout.quote_layout, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuoteLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.quote_author;
      // Searches the views below rootView; a match of another class than FontTextView throws
      // ClassCastException on this assignment.
      FontTextView quoteAuthor = ViewBindings.findChildViewById(rootView, id);
      if (quoteAuthor == null) {
        break missingId;
      }

      id = R.id.quote_background;
      ImageView quoteBackground = ViewBindings.findChildViewById(rootView, id);
      if (quoteBackground == null) {
        break missingId;
      }

      id = R.id.quote_copy_button;
      FrameLayout quoteCopyButton = ViewBindings.findChildViewById(rootView, id);
      if (quoteCopyButton == null) {
        break missingId;
      }

      id = R.id.quote_refresh_button;
      ColorImageView quoteRefreshButton = ViewBindings.findChildViewById(rootView, id);
      if (quoteRefreshButton == null) {
        break missingId;
      }

      id = R.id.quote_scrim;
      View quoteScrim = ViewBindings.findChildViewById(rootView, id);
      if (quoteScrim == null) {
        break missingId;
      }

      id = R.id.quote_share_button;
      FrameLayout quoteShareButton = ViewBindings.findChildViewById(rootView, id);
      if (quoteShareButton == null) {
        break missingId;
      }

      id = R.id.quote_text;
      FontTextView quoteText = ViewBindings.findChildViewById(rootView, id);
      if (quoteText == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view. The cast throws ClassCastException
      // unless the root is a carbon.widget.LinearLayout.
      return new QuoteLayoutBinding((LinearLayout) rootView, quoteAuthor, quoteBackground,
          quoteCopyButton, quoteRefreshButton, quoteScrim, quoteShareButton, quoteText);
    }
    // id still holds the failed lookup's ID; for example, if every view except quote_text is
    // found, the message carries the full resource name of quote_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
