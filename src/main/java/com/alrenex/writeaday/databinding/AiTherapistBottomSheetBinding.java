/*
 * Finds and holds the views of the ai_therapist_bottom_sheet layout. inflate builds the layout,
 * adds it to a parent if asked, and hands the root to bind. bind looks up each required view below
 * the root by id. It either returns a binding holding all of them or throws, naming the first id
 * it could not find. Every public field is therefore non-null once an instance exists.
 */
package com.alrenex.writeaday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrenex.writeaday.R;

/**
 * Holds the views of the ai_therapist_bottom_sheet layout (ai/AiTherapistBottomSheetPresenter).
 */
public final class AiTherapistBottomSheetBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind casts the given root view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView aiTherapistExamplePromptsRecyclerView;

  @NonNull
  public final TextView askButton;

  @NonNull
  public final FrameLayout chatGptBottomSheetHandle;

  @NonNull
  public final TextView chatGptBottomSheetResponse;

  /**
   * Typed as EditText, so the view with this id must be an EditText or a subclass of it.
   */
  @NonNull
  public final EditText chatGptEditText;

  @NonNull
  public final LinearLayout chatGptResponseContainer;

  @NonNull
  public final TextView clearButton;

  @NonNull
  public final TextView copyButton;

  @NonNull
  public final TextView creditsBuyMoreButton;

  @NonNull
  public final TextView currentCreditsTextView;

  @NonNull
  public final ProgressBar loadingIcon;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final TextView savedView;

  /**
   * Private, so bind is the only way to get an instance, and bind passes only views it has found.
   */
  private AiTherapistBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView aiTherapistExamplePromptsRecyclerView,
      @NonNull TextView askButton,
      @NonNull FrameLayout chatGptBottomSheetHandle,
      @NonNull TextView chatGptBottomSheetResponse,
      @NonNull EditText chatGptEditText,
      @NonNull LinearLayout chatGptResponseContainer,
      @NonNull TextView clearButton,
      @NonNull TextView copyButton,
      @NonNull TextView creditsBuyMoreButton,
      @NonNull TextView currentCreditsTextView,
      @NonNull ProgressBar loadingIcon,
      @NonNull TextView saveButton,
      @NonNull TextView savedView) {
    this.rootView = rootView;
    this.aiTherapistExamplePromptsRecyclerView = aiTherapistExamplePromptsRecyclerView;
    this.askButton = askButton;
    this.chatGptBottomSheetHandle = chatGptBottomSheetHandle;
    this.chatGptBottomSheetResponse = chatGptBottomSheetResponse;
    this.chatGptEditText = chatGptEditText;
    this.chatGptResponseContainer = chatGptResponseContainer;
    this.clearButton = clearButton;
    this.copyButton = copyButton;
    this.creditsBuyMoreButton = creditsBuyMoreButton;
    this.currentCreditsTextView = currentCreditsTextView;
    this.loadingIcon = loadingIcon;
    this.saveButton = saveButton;
    this.savedView = savedView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiTherapistBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the layout's root are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiTherapistBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is always passed with attach set to false so that its layout params apply, and
    // the root is added by hand only when asked. attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.ai_therapist_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiTherapistBottomSheetBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break it names the view that was missing.
    int id;
    // Lookups run in field order; the first null breaks out of this block to the throw below.
    missingId: {
      id = R.id.ai_therapist_example_prompts_recycler_view;
      // findChildViewById searches the root's children, not the root itself. A view of another
      // type with this id fails at this assignment with ClassCastException.
      RecyclerView aiTherapistExamplePromptsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (aiTherapistExamplePromptsRecyclerView == null) break missingId;
      id = R.id.ask_button;
      TextView askButton = ViewBindings.findChildViewById(rootView, id);
      if (askButton == null) break missingId;
      id = R.id.chat_gpt_bottom_sheet_handle;
      FrameLayout chatGptBottomSheetHandle = ViewBindings.findChildViewById(rootView, id);
      if (chatGptBottomSheetHandle == null) break missingId;
      id = R.id.chat_gpt_bottom_sheet_response;
      TextView chatGptBottomSheetResponse = ViewBindings.findChildViewById(rootView, id);
      if (chatGptBottomSheetResponse == null) break missingId;
      id = R.id.chat_gpt_edit_text;
      EditText chatGptEditText = ViewBindings.findChildViewById(rootView, id);
      if (chatGptEditText == null) break missingId;
      id = R.id.chat_gpt_response_container;
      LinearLayout chatGptResponseContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatGptResponseContainer == null) break missingId;
      id = R.id.clear_button;
      TextView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) break missingId;
      id = R.id.copy_button;
      TextView copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) break missingId;
      id = R.id.credits_buy_more_button;
      TextView creditsBuyMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (creditsBuyMoreButton == null) break missingId;
      id = R.id.current_credits_text_view;
      TextView currentCreditsTextView = ViewBindings.findChildViewById(rootView, id);
      if (currentCreditsTextView == null) break missingId;
      id = R.id.loading_icon;
      ProgressBar loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) break missingId;
      id = R.id.save_button;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) break missingId;
      id = R.id.saved_view;
      TextView savedView = ViewBindings.findChildViewById(rootView, id);
      if (savedView == null) break missingId;
      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new AiTherapistBottomSheetBinding((LinearLayout) rootView, aiTherapistExamplePromptsRecyclerView, askButton, chatGptBottomSheetHandle, chatGptBottomSheetResponse, chatGptEditText, chatGptResponseContainer, clearButton, copyButton, creditsBuyMoreButton, currentCreditsTextView, loadingIcon, saveButton, savedView);
    }
    // getResourceName gives the full package:type/entry name of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
