package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import carbon.widget.FrameLayout;

import com.alrenex.etils.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for the content floating fragment layout. It pulls the scrim view and the main dialog
 * container out of the inflated tree with ViewBindings and keeps them beside the carbon
 * FrameLayout root; bind refuses to build a binding while either child is missing.
 */
public final class ContentFloatingFragmentBinding {

    public final View blackScrim;
    public final FrameLayout mainDialogContainer;

    private ContentFloatingFragmentBinding(
            FrameLayout frameLayout,
            View view,
            FrameLayout frameLayout2) {
        this.rootView = frameLayout;
        this.blackScrim = view;
        this.mainDialogContainer = frameLayout2;
    }

    /**
     * If black_scrim is found but main_dialog_container is not, i already holds the container ID
     * when the exception is built, so the message names the container.
     */
    public static ContentFloatingFragmentBinding bind(View view) {
        int i = R.id.black_scrim;
        View blackScrim = ViewBindings.findChildViewById(view, i);
        if (blackScrim != null) {
            i = R.id.main_dialog_container;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
            if (frameLayout != null) {
                return new ContentFloatingFragmentBinding((FrameLayout) view, blackScrim, frameLayout);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static ContentFloatingFragmentBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * The layout is always inflated detached; attachment happens through addView only when z is
     * true, which then requires a non-null parent.
     */
    public static ContentFloatingFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.content_floating_fragment, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Assigned once in the private constructor to the view given to bind, cast to FrameLayout.
     */
    private final FrameLayout rootView;
}
