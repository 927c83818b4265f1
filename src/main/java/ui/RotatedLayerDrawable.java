/*
 * Draws its layers rotated by a fixed 180 degrees, turning them upside down.
 */
package ui;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public final class RotatedLayerDrawable extends LayerDrawable {

    public final float angle;
    public final Drawable drawable;

    public RotatedLayerDrawable(Drawable[] layers, Drawable drawable) {
        super(layers);
        this.angle = 180.0f;
        this.drawable = drawable;
    }

    @Override
    public final void draw(Canvas canvas) {
        // Saving and restoring around the rotation keeps the turn from affecting later drawing on
        // the canvas.
        canvas.save();
        // The pivot is the centre of the separate drawable's bounds, not of this drawable's own;
        // for example, bounds of 100 by 40 rotate about (50, 20).
        float width = drawable.getBounds().width() / 2.0f;
        float height = drawable.getBounds().height() / 2.0f;
        canvas.rotate(this.angle, width, height);
        super.draw(canvas);
        canvas.restore();
    }
}
