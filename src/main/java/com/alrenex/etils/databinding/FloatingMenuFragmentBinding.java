/*
 * Binding for the floating menu fragment layout: a platform android.widget.FrameLayout root
 * holding a scrim view and a carbon LinearLayout menu container. bind checks both children and
 * throws when one is missing, so callers can use the fields without null checks.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import carbon.widget.LinearLayout;

import com.alrenex.etils.R;

import androidx.viewbinding.ViewBindings;

public final class FloatingMenuFragmentBinding {

    public final View blackScrim;
    public final LinearLayout menuContainer;

    /**
     * Unlike the other floating layouts, the root here is the platform FrameLayout type, while the
     * menu container is a carbon LinearLayout.
     */
    private FloatingMenuFragmentBinding(
            FrameLayout frameLayout,
            View view,
            LinearLayout linearLayout) {
        this.rootView = frameLayout;
        this.blackScrim = view;
        this.menuContainer = linearLayout;
    }

    /**
     * Scrim first, then menu container. If only the container is missing, the exception carries
     * menu_container's resource name because i was reassigned first.
     */
    public static FloatingMenuFragmentBinding bind(View view) {
        int i = R.id.black_scrim;
        View blackScrim = ViewBindings.findChildViewById(view, i);
        if (blackScrim != null) {
            i = R.id.menu_container;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
            if (linearLayout != null) {
                return new FloatingMenuFragmentBinding((FrameLayout) view, blackScrim, linearLayout);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static FloatingMenuFragmentBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflation never attaches by itself; when z is true the view is added to the given parent,
     * which must not be null.
     */
    public static FloatingMenuFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.floating_menu_fragment, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private final FrameLayout rootView;
}
