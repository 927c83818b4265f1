package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for Carbon's carbon.widget.LinearLayout (tk.zielony:carbon, not served): a plain
 * android.widget.LinearLayout with the Carbon member the code calls (corner radius).
 */
public class LinearLayout extends android.widget.LinearLayout {

    private float cornerRadius;

    public LinearLayout(Context context) {
        super(context);
    }

    public LinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        RoundedOutline.apply(this, cornerRadius);
    }

    /** Carbon's LinearLayout.LayoutParams: width, height and weight as in Android's. */
    public static class LayoutParams extends android.widget.LinearLayout.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
