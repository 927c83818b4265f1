package carbon.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

/**
 * Stand-in for Carbon's carbon.widget.FrameLayout (tk.zielony:carbon, not served): a plain
 * android.widget.FrameLayout with the Carbon members the code calls (corner radius, shadow colour).
 */
public class FrameLayout extends android.widget.FrameLayout {

    private float cornerRadius;

    public FrameLayout(Context context) {
        super(context);
    }

    public FrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        RoundedOutline.apply(this, cornerRadius);
    }

    /** Colour of the elevation shadow; shadows take a colour from API 28. */
    public void setElevationShadowColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setOutlineAmbientShadowColor(color);
            setOutlineSpotShadowColor(color);
        }
    }

    /** Carbon's FrameLayout.LayoutParams: width, height and gravity as in Android's. */
    public static class LayoutParams extends android.widget.FrameLayout.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
