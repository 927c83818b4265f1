/*
 * Finds and holds the eleven views of the chat_gpt_layout layout, whose root is a FrameLayout. The
 * two inflate overloads build the layout and pass its root to bind. bind checks each id in turn
 * below the root and returns a binding only when every view is found. Otherwise it throws
 * NullPointerException with the missing id's resource name.
 */
package com.alrenex.writeaday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrenex.etils.eui.ColorImageView;
import com.alrenex.writeaday.R;

/**
 * Holds the views of the chat_gpt_layout layout (the prompt card of ai/ChatGptLayout).
 */
public final class ChatGptLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; the root view handed to bind must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ColorImageView chatGptCloseButton;

  @NonNull
  public final TextView chatGptPromptTextView;

  @NonNull
  public final LinearLayout dialogContainer;

  /**
   * Declared as CompoundButton, so any checkable button subclass with this id satisfies bind.
   */
  @NonNull
  public final CompoundButton enableSwitch;

  @NonNull
  public final TextView enableSwitchLabel;

  /**
   * The refresh and use buttons are containers (LinearLayout and FrameLayout) rather than buttons;
   * their labels are separate TextViews.
   */
  @NonNull
  public final LinearLayout refreshButton;

  @NonNull
  public final TextView refreshButtonLabel;

  @NonNull
  public final ColorImageView refreshIcon;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final FrameLayout useButton;

  @NonNull
  public final TextView useButtonLabel;

  /**
   * Only bind calls this, and only after every view has been found.
   */
  private ChatGptLayoutBinding(@NonNull FrameLayout rootView, @NonNull ColorImageView chatGptCloseButton,
      @NonNull TextView chatGptPromptTextView, @NonNull LinearLayout dialogContainer,
      @NonNull CompoundButton enableSwitch, @NonNull TextView enableSwitchLabel,
      @NonNull LinearLayout refreshButton, @NonNull TextView refreshButtonLabel,
      @NonNull ColorImageView refreshIcon, @NonNull TextView titleLabel, @NonNull FrameLayout useButton,
      @NonNull TextView useButtonLabel) {
    this.rootView = rootView;
    this.chatGptCloseButton = chatGptCloseButton;
    this.chatGptPromptTextView = chatGptPromptTextView;
    this.dialogContainer = dialogContainer;
    this.enableSwitch = enableSwitch;
    this.enableSwitchLabel = enableSwitchLabel;
    this.refreshButton = refreshButton;
    this.refreshButtonLabel = refreshButtonLabel;
    this.refreshIcon = refreshIcon;
    this.titleLabel = titleLabel;
    this.useButton = useButton;
    this.useButtonLabel = useButtonLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatGptLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatGptLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by addView below, so a null
    // parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.chat_gpt_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatGptLayoutBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress; the code after the block reads it to name the
    // missing view.
    int id;
    // Any break skips the constructor and falls through to the throw.
    missingId: {
      id = R.id.chat_gpt_close_button;
      // Only views below the root are searched; a view with this id but of another type fails here
      // with ClassCastException.
      ColorImageView chatGptCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (chatGptCloseButton == null) break missingId;
      id = R.id.chat_gpt_prompt_text_view;
      TextView chatGptPromptTextView = ViewBindings.findChildViewById(rootView, id);
      if (chatGptPromptTextView == null) break missingId;
      id = R.id.dialog_container;
      LinearLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) break missingId;
      id = R.id.enable_switch;
      CompoundButton enableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableSwitch == null) break missingId;
      id = R.id.enable_switch_label;
      TextView enableSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (enableSwitchLabel == null) break missingId;
      id = R.id.refresh_button;
      LinearLayout refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) break missingId;
      id = R.id.refresh_button_label;
      TextView refreshButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (refreshButtonLabel == null) break missingId;
      id = R.id.refresh_icon;
      ColorImageView refreshIcon = ViewBindings.findChildViewById(rootView, id);
      if (refreshIcon == null) break missingId;
      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) break missingId;
      id = R.id.use_button;
      FrameLayout useButton = ViewBindings.findChildViewById(rootView, id);
      if (useButton == null) break missingId;
      id = R.id.use_button_label;
      TextView useButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (useButtonLabel == null) break missingId;
      // All eleven lookups succeeded; the root is cast to FrameLayout.
      return new ChatGptLayoutBinding((FrameLayout) rootView, chatGptCloseButton, chatGptPromptTextView,
          dialogContainer, enableSwitch, enableSwitchLabel, refreshButton, refreshButtonLabel,
          refreshIcon, titleLabel, useButton, useButtonLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails with NullPointerException, with a message such as one ending in
    // id/use_button.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
