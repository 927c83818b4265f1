/*
 * Binding for the custom toast view, whose root LinearLayout is also exposed as the container. The
 * only required child is the text view, and bind throws when it is absent.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import carbon.widget.LinearLayout;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.FontTextView;

import androidx.viewbinding.ViewBindings;

public final class CustomToastViewBinding {

    /**
     * Refers to the same object as rootView, because bind passes the root for both constructor
     * arguments.
     */
    public final LinearLayout customToastContainer;
    public final FontTextView customToastText;

    private CustomToastViewBinding(
            LinearLayout linearLayout,
            LinearLayout linearLayout2,
            FontTextView fontTextView) {
        this.rootView = linearLayout;
        this.customToastContainer = linearLayout2;
        this.customToastText = fontTextView;
    }

    /**
     * The root is cast before any lookup, so a root of the wrong type fails with
     * ClassCastException before the missing-text check can throw its NullPointerException.
     */
    public static CustomToastViewBinding bind(View view) {
        LinearLayout linearLayout = (LinearLayout) view;
        int i = R.id.custom_toast_text;
        FontTextView fontTextView = (FontTextView) ViewBindings.findChildViewById(view, i);
        if (fontTextView != null) {
            return new CustomToastViewBinding(linearLayout, linearLayout, fontTextView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static CustomToastViewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * With z false the parent may be null; with z true it must be non-null, because addView is
     * called on it after inflation.
     */
    public static CustomToastViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.custom_toast_view, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private final LinearLayout rootView;
}
