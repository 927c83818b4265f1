/*
 * Binding for the custom input dialog layout. It exposes the title text, the editable input and
 * the carbon FrameLayout that wraps the input, and keeps the LinearLayout root. bind verifies all
 * three children and fails fast on the first one that is missing.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import carbon.widget.FrameLayout;
import carbon.widget.LinearLayout;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.FontEditText;
import com.alrenex.etils.eui.FontTextView;

import androidx.viewbinding.ViewBindings;

public final class DialogCustomInputBinding {

    public final FontTextView dialogTitleText;
    public final FontEditText input;
    /**
     * Wraps the input field, so its shape or background can be styled apart from the text field
     * itself.
     */
    public final FrameLayout inputRoundedContainer;

    private DialogCustomInputBinding(
            LinearLayout linearLayout,
            FontTextView fontTextView,
            FontEditText fontEditText,
            FrameLayout frameLayout) {
        this.rootView = linearLayout;
        this.dialogTitleText = fontTextView;
        this.input = fontEditText;
        this.inputRoundedContainer = frameLayout;
    }

    /**
     * Lookup order is title, input, container. i tracks the ID being searched, so when the input
     * is missing the error message names input, not the title.
     */
    public static DialogCustomInputBinding bind(View view) {
        int i = R.id.dialog_title_text;
        FontTextView fontTextView = (FontTextView) ViewBindings.findChildViewById(view, i);
        if (fontTextView != null) {
            i = R.id.input;
            FontEditText fontEditText = (FontEditText) ViewBindings.findChildViewById(view, i);
            if (fontEditText != null) {
                i = R.id.input_rounded_container;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
                if (frameLayout != null) {
                    // The root is cast to carbon LinearLayout only after every child is found, so
                    // a mis-typed root surfaces only when the layout is otherwise complete.
                    return new DialogCustomInputBinding((LinearLayout) view, fontTextView, fontEditText, frameLayout);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static DialogCustomInputBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Attaching is decided after inflation: addView runs only when z is true, and bind then runs
     * on the detached or attached view alike.
     */
    public static DialogCustomInputBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.dialog_custom_input, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private final LinearLayout rootView;
}
