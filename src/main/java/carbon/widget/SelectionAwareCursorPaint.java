/*
 * Keeps the color it is given only while the text view has a non-empty selection.
 */
package carbon.widget;

import android.graphics.Paint;

/**
 * Paint that turns transparent while the text view has no selection.
 */
public final class SelectionAwareCursorPaint extends Paint {
    public final TextView textView;

    public SelectionAwareCursorPaint(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void setColor(int color) {
        android.widget.TextView textView = this.textView;
        // For example, a selection from 3 to 7 keeps the requested color, while a collapsed cursor
        // at 5..5 sets color 0, which is fully transparent.
        if (textView.getSelectionStart() != textView.getSelectionEnd()) {
            super.setColor(color);
        } else {
            super.setColor(0);
        }
    }
}
