/*
 * Supplies the TextView's outline. When the shape model is rectangular the outline is a plain
 * rectangle of the view's size; otherwise it comes from the view's shape drawable, stretched to
 * the same size.
 */
package carbon.widget;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import styling.StyleUtils;

public final class TextViewOutlineProvider extends ViewOutlineProvider {

    public final TextView textView;

    public TextViewOutlineProvider(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Sizes are taken from textView, not from the view argument.
        if (StyleUtils.isShapeRect(textView.shapeModel, textView.shapeBounds))
            outline.setRect(0, 0, textView.getWidth(), textView.getHeight());
        else {
            // The drawable's bounds are reset on every call, so the outline follows the current
            // view size.
            textView.shapeDrawable.setBounds(0, 0, textView.getWidth(), textView.getHeight());
            textView.shapeDrawable.setShadowCompatibilityMode(1);
            textView.shapeDrawable.getOutline(outline);
        }
    }

}
