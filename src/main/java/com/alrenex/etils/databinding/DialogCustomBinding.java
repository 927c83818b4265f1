/*
 * Binding for the custom dialog layout, covering its title, description, image, positive and
 * negative buttons and the container that holds those buttons. bind resolves all six children and
 * stops at the first one that is missing, so a returned binding has every field set.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import carbon.widget.LinearLayout;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.FontTextView;

import androidx.viewbinding.ViewBindings;

public final class DialogCustomBinding {

    /**
     * The buttons are FontTextViews rather than button widgets, so click handling has to be
     * attached to these text views directly.
     */
    public final FontTextView dialogDescriptionText;
    public final ImageView dialogImage;
    public final FontTextView dialogTitleText;
    public final FontTextView negativeButton;
    public final FontTextView positiveButton;
    /**
     * Parent of the positive and negative buttons, so the pair can be shown, hidden or laid out as
     * one unit.
     */
    public final LinearLayout positiveNegativeButtonContainer;

    private DialogCustomBinding(
            LinearLayout linearLayout,
            FontTextView fontTextView,
            ImageView imageView,
            FontTextView fontTextView2,
            FontTextView fontTextView3,
            FontTextView fontTextView4,
            LinearLayout linearLayout2) {
        this.rootView = linearLayout;
        this.dialogDescriptionText = fontTextView;
        this.dialogImage = imageView;
        this.dialogTitleText = fontTextView2;
        this.negativeButton = fontTextView3;
        this.positiveButton = fontTextView4;
        this.positiveNegativeButtonContainer = linearLayout2;
    }

    /**
     * Checks run in the order description, image, title, negative, positive, container. For
     * example, if the description and image exist but dialog_title_text does not, i equals
     * R.id.dialog_title_text at the throw, and the message reports that name.
     */
    public static DialogCustomBinding bind(View view) {
        int i = R.id.dialog_description_text;
        FontTextView fontTextView = (FontTextView) ViewBindings.findChildViewById(view, i);
        if (fontTextView != null) {
            i = R.id.dialog_image;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView != null) {
                i = R.id.dialog_title_text;
                FontTextView fontTextView2 = (FontTextView) ViewBindings.findChildViewById(view, i);
                if (fontTextView2 != null) {
                    i = R.id.negative_button;
                    FontTextView fontTextView3 = (FontTextView) ViewBindings.findChildViewById(view, i);
                    if (fontTextView3 != null) {
                        i = R.id.positive_button;
                        FontTextView fontTextView4 = (FontTextView) ViewBindings.findChildViewById(view, i);
                        if (fontTextView4 != null) {
                            i = R.id.positive_negative_button_container;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                            if (linearLayout != null) {
                                // The constructor order is root, description, image, title,
                                // negative, positive, container; swapping two FontTextView
                                // arguments would still compile but would mislabel the fields.
                                return new DialogCustomBinding((LinearLayout) view, fontTextView, imageView, fontTextView2, fontTextView3, fontTextView4, linearLayout);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static DialogCustomBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflating with the parent but attachToRoot false lets the root take layout parameters from
     * that parent before it is optionally added.
     */
    public static DialogCustomBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.dialog_custom, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private final LinearLayout rootView;
}
