package carbon.widget;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Stand-in for Carbon's rounded-corner support (Carbon, tk.zielony:carbon, is not served): clips a
 * view to a rounded rectangle of the given radius, which also shapes its elevation shadow.
 */
final class RoundedOutline extends ViewOutlineProvider {

    private final float radius;

    private RoundedOutline(float radius) {
        this.radius = radius;
    }

    static void apply(View view, float radius) {
        view.setOutlineProvider(new RoundedOutline(radius));
        view.setClipToOutline(radius > 0);
        view.invalidateOutline();
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // A radius over half the smaller side gives a pill or circle.
        float maxRadius = Math.min(view.getWidth(), view.getHeight()) / 2f;
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Math.min(radius, maxRadius));
    }
}
