/*
 * Binding for one Firebase debug row, which pairs a field-name text view with a field-value text
 * view under a LinearLayout root. A row adapter would inflate it with the list as parent and write
 * each entry's name and value into the two fields.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import carbon.widget.LinearLayout;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.FontTextView;

import androidx.viewbinding.ViewBindings;

public final class FirebaseDebugItemBinding {

    public final FontTextView firebaseDebugFieldName;
    public final FontTextView firebaseDebugFieldValue;

    /**
     * The first FontTextView is the name and the second is the value; bind passes them in that
     * order.
     */
    private FirebaseDebugItemBinding(
            LinearLayout linearLayout,
            FontTextView fontTextView,
            FontTextView fontTextView2) {
        this.rootView = linearLayout;
        this.firebaseDebugFieldName = fontTextView;
        this.firebaseDebugFieldValue = fontTextView2;
    }

    /**
     * The name is looked up before the value and i is updated between lookups, so a row missing
     * only firebase_debug_field_value reports that ID.
     */
    public static FirebaseDebugItemBinding bind(View view) {
        int i = R.id.firebase_debug_field_name;
        FontTextView fontTextView = (FontTextView) ViewBindings.findChildViewById(view, i);
        if (fontTextView != null) {
            i = R.id.firebase_debug_field_value;
            FontTextView fontTextView2 = (FontTextView) ViewBindings.findChildViewById(view, i);
            if (fontTextView2 != null) {
                return new FirebaseDebugItemBinding((LinearLayout) view, fontTextView, fontTextView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static FirebaseDebugItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * The three-argument form suits a list adapter: passing the list as parent with z false gives
     * correct layout parameters without adding the row twice.
     */
    public static FirebaseDebugItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.firebase_debug_item, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * The root LinearLayout, kept so that getRoot can hand the whole row to its caller.
     */
    private final LinearLayout rootView;
}
