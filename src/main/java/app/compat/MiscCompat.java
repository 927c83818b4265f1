/*
 * Wrappers for API 28 calls: a low-RAM ImageDecoder memory policy, building PrecomputedText
 * params, clearing a BottomAppBar's ambient shadow tint, and an ImageDecoder.Source type check.
 */
package app.compat;

import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.text.PrecomputedText;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class MiscCompat {

    /**
     * The low-RAM policy lets the decoder trade image quality for a smaller bitmap.
     */
    public static void setLowRamMemoryPolicy(ImageDecoder decoder) {
        decoder.setMemorySizePolicy( ImageDecoder.MEMORY_POLICY_LOW_RAM);
    }

    public static void buildPrecomputedText(PrecomputedText.Params.Builder builder) {
        builder.build();
    }

    public static void resetAmbientShadowColor(BottomAppBar view) {
        view.setOutlineAmbientShadowColor(Color.TRANSPARENT);
    }

    // Only checks that the object is an ImageDecoder.Source.
    public static void castImageSource(Object o) {
        ImageDecoder.Source source = (ImageDecoder.Source) o;
    }
}
