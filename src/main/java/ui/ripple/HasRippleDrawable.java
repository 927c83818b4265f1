/*
 * Gives an implementer a RippleOverlay that can be read and replaced.
 */
package ui.ripple;

public interface HasRippleDrawable {
    RippleOverlay getRippleDrawable();
    
    void setRippleDrawable(RippleOverlay value);
}
