/*
 * Reads attribute values from a context's current theme.
 */
package ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

public final class ThemeUtils {
    public static int getThemeColor(Context context, int attr) {
        int[] attrs = new int[]{attr};
        TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attrs);
        // Falls back to 0 when the attribute holds no colour. The array is recycled once the value
        // is read.
        int color = typedArray.getColor(0, 0);
        typedArray.recycle();
        return color;
    }

    public static int getThemeValue(int attr, Context context) {
        TypedValue typedValue = new TypedValue();
        // Passing true follows references to their final value. The raw data field is returned
        // whatever type the attribute resolves to.
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }
}
