package ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import files.FileDeleter;

public final class DrawableUtils {

    /**
     * Applies tint color on the passed drawable
     *
     * @param drawable Drawable
     */
    public static void applyTint(Drawable drawable) {
        // Read on every call. SRC_IN then paints every non-transparent pixel with this color,
        // keeping the drawable's alpha.
        final int tintColor = FileDeleter.getColor();
        // Remove previous color filter if exists
        drawable.clearColorFilter();
        // Set tint color
        drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
    }
}
