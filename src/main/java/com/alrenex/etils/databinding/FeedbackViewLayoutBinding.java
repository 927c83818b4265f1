/*
 * Binding for the feedback view layout, tying together the message input, the message list and the
 * send control under a LinearLayout root. bind resolves the three children in order and throws on
 * the first absent one; the inflate overloads build the tree and then delegate to bind.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import carbon.widget.FrameLayout;
import carbon.widget.LinearLayout;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.FontEditText;

import androidx.viewbinding.ViewBindings;

public final class FeedbackViewLayoutBinding {

    public final FontEditText messageEditText;
    /**
     * Only located here; its adapter and layout manager must be set by the code that uses the
     * binding.
     */
    public final RecyclerView messagesRecyclerView;
    /**
     * The send control is a carbon FrameLayout, not a button, so it needs a click listener of its
     * own to act as one.
     */
    public final FrameLayout sendButton;

    private FeedbackViewLayoutBinding(
            LinearLayout linearLayout,
            FontEditText fontEditText,
            RecyclerView recyclerView,
            FrameLayout frameLayout) {
        this.rootView = linearLayout;
        this.messageEditText = fontEditText;
        this.messagesRecyclerView = recyclerView;
        this.sendButton = frameLayout;
    }

    /**
     * Order is edit text, recycler view, send button. For example, a layout that lacks only
     * send_button gets through the first two checks and throws with that ID's name.
     */
    public static FeedbackViewLayoutBinding bind(View view) {
        int i = R.id.message_edit_text;
        FontEditText fontEditText = (FontEditText) ViewBindings.findChildViewById(view, i);
        if (fontEditText != null) {
            i = R.id.messages_recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
            if (recyclerView != null) {
                i = R.id.send_button;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
                if (frameLayout != null) {
                    return new FeedbackViewLayoutBinding((LinearLayout) view, fontEditText, recyclerView, frameLayout);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static FeedbackViewLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * The parent argument matters even when z is false, because it supplies layout parameters for
     * the inflated root.
     */
    public static FeedbackViewLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.feedback_view_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private final LinearLayout rootView;
}
