/*
 * Binding for the sample recycler item layout: a carbon FrameLayout root holding one FontTextView,
 * looked up through ViewFinder.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import carbon.widget.FrameLayout;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.FontTextView;

import viewutils.ViewFinder;

public final class ExampleRecyclerItemBinding {

    public final FontTextView textView;

    private ExampleRecyclerItemBinding(FrameLayout frameLayout, FontTextView fontTextView) {
        this.rootView = frameLayout;
        this.textView = fontTextView;
    }

    /**
     * ViewFinder.findChildViewById takes the ID first and the root second. A null result means the
     * text view is missing, and the error message reports it by resource name.
     */
    public static ExampleRecyclerItemBinding bind(View view) {
        int i = R.id.text_view;
        FontTextView fontTextView = (FontTextView) ViewFinder.findChildViewById(i, view);
        if (fontTextView != null) {
            return new ExampleRecyclerItemBinding((FrameLayout) view, fontTextView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static ExampleRecyclerItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Suited to adapter use with z false, where the parent only provides layout parameters and the
     * recycler attaches the row itself.
     */
    public static ExampleRecyclerItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.example_recycler_item, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Holds the root passed to bind, cast to FrameLayout; getRoot returns this same instance.
     */
    private final FrameLayout rootView;
}
