/*
 * View binding for the base floating dialog layout. It inflates the layout, or wraps an already
 * inflated root, and looks up the underlay view and the menu container. It throws if either is
 * absent, so any binding it returns holds non-null references to both.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import carbon.widget.FrameLayout;

import com.alrenex.etils.R;

import viewutils.ViewFinder;

public final class BaseFloatingDialogFragmentBinding {

    public final View blackUnderlay;
    public final FrameLayout menuContainer;

    private BaseFloatingDialogFragmentBinding(
            FrameLayout frameLayout,
            View view,
            FrameLayout frameLayout2) {
        this.rootView = frameLayout;
        this.blackUnderlay = view;
        this.menuContainer = frameLayout2;
    }

    /**
     * Lookups run in order and i is reassigned before each one, so the exception names the first
     * missing ID. A root that is not a carbon FrameLayout fails the cast instead.
     */
    public static BaseFloatingDialogFragmentBinding bind(View view) {
        int i = R.id.black_underlay;
        View blackUnderlay = ViewFinder.findChildViewById(i, view);
        if (blackUnderlay != null) {
            i = R.id.menu_container;
            FrameLayout frameLayout = (FrameLayout) ViewFinder.findChildViewById(i, view);
            if (frameLayout != null) {
                return new BaseFloatingDialogFragmentBinding((FrameLayout) view, blackUnderlay, frameLayout);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static BaseFloatingDialogFragmentBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without attaching, so the parent only supplies layout parameters, then adds the
     * view by hand when z is true; a null parent with z true throws NullPointerException.
     */
    public static BaseFloatingDialogFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.base_floating_dialog_fragment, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private final FrameLayout rootView;
}
