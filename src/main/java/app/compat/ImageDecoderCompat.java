/*
 * Thin wrappers that set an ImageDecoder allocator, start PrecomputedText params from a paint, and
 * clear a BottomAppBar's spot shadow tint; each of these calls needs API 28.
 */
package app.compat;

import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.text.PrecomputedText;
import android.text.TextPaint;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class ImageDecoderCompat {

    public static void useSoftwareAllocator(ImageDecoder decoder) {
        decoder.setAllocator( ImageDecoder.ALLOCATOR_SOFTWARE);
    }

    public static PrecomputedText.Params.Builder createPrecomputedTextParamsBuilder(TextPaint textPaint) {
        return new PrecomputedText.Params.Builder(textPaint);
    }

    /**
     * Hardware bitmaps live in graphics memory and cannot be read or drawn into by software,
     * unlike those from the software allocator.
     */
    public static void useHardwareAllocator(ImageDecoder decoder) {
        decoder.setAllocator( ImageDecoder.ALLOCATOR_HARDWARE);
    }

    public static void resetSpotShadowColor(BottomAppBar view) {
        view.setOutlineSpotShadowColor(Color.TRANSPARENT);
    }
}
