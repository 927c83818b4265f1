/*
 * A RippleDrawable that keeps its content drawable and ripple type so they can be read back
 * through RippleOverlay.
 */
package ui.ripple;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;

public final class BoundedRippleDrawable extends RippleDrawable implements RippleOverlay {
    public final Drawable drawable;
    public final RippleOverlay.RippleType type;

    public BoundedRippleDrawable(ColorStateList color, Drawable content, RippleOverlay.RippleType type) {
        // Borderless gets no mask, so the ripple spreads past the bounds; every other type gets an
        // opaque white ColorDrawable mask, which keeps the ripple inside the drawable's bounds.
        super(color,content
            ,type ==RippleType.Borderless ? null : new ColorDrawable(0xffffffff));

        this.drawable = content;
        this.type=type;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public RippleType getType() {
        return type;
    }

}
