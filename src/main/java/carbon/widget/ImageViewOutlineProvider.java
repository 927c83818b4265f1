/*
 * Supplies the ImageView's outline. When the shape model is rectangular the outline is a plain
 * rectangle of the view's size; otherwise it comes from the view's shape drawable, stretched to
 * the same size.
 */
package carbon.widget;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import styling.StyleUtils;

public final class ImageViewOutlineProvider extends ViewOutlineProvider {

    public final ImageView imageView;

    public ImageViewOutlineProvider(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Sizes are taken from imageView, not from the view argument.
        if (StyleUtils.isShapeRect(imageView.shapeModel, imageView.shapeBounds))
            outline.setRect(0, 0, imageView.getWidth(), imageView.getHeight());
        else {
            // The drawable's bounds are reset on every call, so the outline follows the current
            // view size.
            imageView.shapeDrawable.setBounds(0, 0, imageView.getWidth(), imageView.getHeight());
            imageView.shapeDrawable.setShadowCompatibilityMode(1);
            imageView.shapeDrawable.getOutline(outline);
        }
    }
}
