/*
 * TextView that draws a rounded-rectangle speech bubble, with a triangular pointer on its right
 * edge, behind its text. onMeasure sizes the rectangle and rebuilds the pointer path from the
 * measured size. onDraw then fills both shapes with the same paint before TextView draws the text
 * on top. The bounds, anchor, point, path and paint fields are dereferenced directly and need to
 * be assigned before the first measure or draw.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.TextView;

import app.geometry.GeometryUtils;

public final class BubbleView extends TextView {

    public RectF bounds;
    public PointF anchor;

    public PointF leftPoint;
    public PointF rightPoint;
    public Path path;

    public Paint paint;

    public float margin;
    public float cornerRadius;

    public BubbleView(final Context context) {
        super(context);
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        canvas.drawPath(path, paint);

        // Called after the shapes so the text is painted over the bubble instead of being hidden
        // by it.
        super.onDraw(canvas);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int height = getMeasuredHeight();
        final int size = getMeasuredWidth();
        setMeasuredDimension(size, height);

        // shape drawable bounds (added right margin)
        bounds.right = size - margin;
        bounds.bottom = height;

        // bubble anchor point
        anchor.x = size;
        anchor.y = bounds.centerY();

        // With ANGLE 90 this is margin / cos 45°, about 1.414 × margin. Its horizontal component
        // at 45° off the axis is exactly margin, which matches the gap reserved on the right.
        final float pointersDistance = (float) (margin / Math.cos(Math.toRadians(ANGLE / 2)));

        // Angles of 225 and 135 degrees place the two base points symmetrically about the
        // direction pointing back from the anchor toward the rectangle.
        GeometryUtils.getPointOnCircle(pointersDistance, 180 + ANGLE / 2, anchor, leftPoint);
        GeometryUtils.getPointOnCircle(pointersDistance, 180 - ANGLE / 2, anchor, rightPoint);

        // Reset before rebuilding so that repeated measure passes do not stack up triangles.
        path.reset();
        path.moveTo(leftPoint.x, leftPoint.y);
        path.lineTo(anchor.x, anchor.y);
        path.lineTo(rightPoint.x, rightPoint.y);
        path.close();
    }

    /**
     * Full opening angle of the pointer at its tip, in degrees.
     */
    private static final float ANGLE = 90;
}
