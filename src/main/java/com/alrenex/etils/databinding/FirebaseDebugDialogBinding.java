/*
 * Binding for the Firebase debug dialog layout, which exposes only the recycler view that lists
 * debug entries, together with the LinearLayout root. bind throws if the recycler view is missing,
 * so the field is never null on a returned binding.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import carbon.widget.LinearLayout;

import com.alrenex.etils.R;

import androidx.viewbinding.ViewBindings;

public final class FirebaseDebugDialogBinding {

    public final RecyclerView debugDialogRecyclerView;

    private FirebaseDebugDialogBinding(LinearLayout linearLayout, RecyclerView recyclerView) {
        this.rootView = linearLayout;
        this.debugDialogRecyclerView = recyclerView;
    }

    /**
     * With a single required child there is one check; the error message names
     * debug_dialog_recycler_view whenever it is absent.
     */
    public static FirebaseDebugDialogBinding bind(View view) {
        int i = R.id.debug_dialog_recycler_view;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
        if (recyclerView != null) {
            return new FirebaseDebugDialogBinding((LinearLayout) view, recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static FirebaseDebugDialogBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Calling this with z true and a null parent throws NullPointerException at addView, after
     * inflation has already happened.
     */
    public static FirebaseDebugDialogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.firebase_debug_dialog, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Final and set only through bind, so it always matches the view that bind received.
     */
    private final LinearLayout rootView;
}
