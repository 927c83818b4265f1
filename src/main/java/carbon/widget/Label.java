/*
 * Draws text through a StaticLayout directly on the canvas, styled from attributes for appearance,
 * text, caps, gravity and color. The layout is cached in one field. Setters that change wrapping
 * or alignment clear it, onMeasure fills it with measurement layouts, onLayout clears it again,
 * and createLayout rebuilds it at the final width with the label's gravity and line spacing before
 * getBaseline or onDraw read it. The text color is resolved against the drawable state at draw
 * time and can be wrapped so that changes animate.
 */
package carbon.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.alrenex.etils.R;

import colors.AnimatedColorList;
import margins.MarginHelper;
import styling.StyleUtils;
import styling.Styleable;
import transform.CapsTransformation;
import views.MarginView;
import views.StyledView;

public class Label extends StyledView implements MarginView {

    public static final int NO_GRAVITY = 0;
    /**
     * The text starts empty, so measuring and drawing work before any text is set.
     */
    public CharSequence text = "";
    public ColorStateList textColor;
    /**
     * null marks the layout as stale, and createLayout rebuilds it lazily.
     */
    public StaticLayout layout;
    /**
     * The line spacing values are used only by the layout that createLayout builds, and
     * setLineHeight rewrites both of them.
     */
    public float lineSpacingMultiplier = 1.0f;
    public float lineSpacingExtra = 0;

    public int gravity;
    /**
     * null when all caps is off.
     */
    public CapsTransformation transformation;

    public Label(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.carbon_labelStyle);

        // Indexes used below: 0 text appearance, 1 text color, 2 gravity, 3 text, 4 all caps, 5
        // HTML text.
        TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.label, R.attr.carbon_labelStyle, R.style.carbon_Label);
        int appearance = a.getResourceId(0, -1);
        // The appearance is applied first, so the explicit attributes read afterwards override it.
        // The boolean says whether a color attribute is present.
        if (appearance != -1)
            StyleUtils.setTextAppearance(this, appearance, a.hasValue(1), true);
        if (a.hasValue(3))
            setText(a.getString(3));
        setAllCaps(a.getBoolean(4, false));
        // Gravity falls back to START when the attribute is absent.
        setGravity(a.getInt(2, Gravity.START));

        String text = a.getString(5);
        if (text != null) {
            // The HTML text is applied after the plain text attribute, so it wins when both are
            // present.
            setText(Html.fromHtml(text));
        }
        // StyleUtils is tried first, and the TypedArray's own color list is the fallback.
        ColorStateList colorStateList = StyleUtils.getColorStateList(this, a, 1);
        if (colorStateList != null)
            setTextColor(colorStateList);
        else {
            colorStateList = a.getColorStateList(1);
            if (colorStateList != null)
                setTextColor(colorStateList);
        }

        // Recycled only after every attribute has been read.
        a.recycle();
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // Animated color lists receive the new state so they can run their transition.
        if (textColor instanceof AnimatedColorList)
            ((AnimatedColorList) textColor).setState(getDrawableState());
    }

    @Override @Deprecated public int getMaximumWidth() {
        return getMaxWidth();
    }

    @Override @Deprecated public int getMaximumHeight() {
        return getMaxHeight();
    }

    @Override @Deprecated public void setMaximumWidth(int maximumWidth) {
        setMaxWidth(maximumWidth);
    }

    @Override @Deprecated public void setMaximumHeight(int maximumHeight) {
        setMaxHeight(maximumHeight);
    }

    /**
     * Example with height 100, padding 10 top and bottom, layout height 40 and a first baseline at
     * 30. Top gravity returns 30+0+10=40, centered returns 30+20+10=60, and bottom returns
     * 100+30-10-40=80.
     */
    public int getBaseline() {
        createLayout();
        float yOffset = 0;
        int lineOffset = layout.getLineBaseline(0);
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL && layout != null)
            yOffset = ((getHeight() - getPaddingTop() - getPaddingBottom() - layout.getHeight()) / 2.0f);
        else if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM && layout != null)
            return (int) (getHeight() + lineOffset - getPaddingBottom() - layout.getHeight());
        return (int) (lineOffset + yOffset + getPaddingTop());
    }

    public TextPaint getPaint() {
        return paint;
    }

    public CharSequence getText() {
        return text;
    }

    /**
     * Clearing the layout forces createLayout to rewrap the text. requestLayout runs because new
     * text can change the measured size.
     */
    public void setText(CharSequence text) {
        this.text = text;
        layout = null;
        requestLayout();
        invalidate();
    }

    public ColorStateList getTextColor() {
        return textColor;
    }

    public void setTextColor(ColorStateList textColor) {
        // With color animation enabled, a plain list is wrapped with colorChangeListener, and a
        // list that is already animated is kept as it is.
        if (animateColorChanges && !(textColor instanceof AnimatedColorList))
            textColor = AnimatedColorList.Creator.wrap(textColor, colorChangeListener);
        this.textColor = textColor;
    }

    public void setTextColor(int textColor) {
        // A single-color list is stored as given, without wrapping.
        this.textColor = ColorStateList.valueOf(textColor);
    }

    public void setTextAppearance(int id) {
        StyleUtils.setTextAppearance(this, id, false, true);
    }

    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
        layout = null;
        requestLayout();
        invalidate();
    }

    @Override
    public void setTypeface(Typeface typeface, int textStyle) {
        paint.setTypeface(typeface);
        layout = null;
        requestLayout();
        invalidate();
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        this.transformation = allCaps ? new CapsTransformation(getContext(), 1 << 0) : null;
        // Unlike setText, this only clears the cached layout and requests neither layout nor
        // redraw.
        layout = null;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        this.layout = null;
    }

    public void setMargins(int margin) {
        MarginHelper.setMargins(this, margin);
    }

    @Override public void setMarginLeft(int margin) {
        MarginHelper.setMarginLeft(this, margin);
    }

    @Override public void setMarginStart(int margin) {
        MarginHelper.setMarginStart(this, margin);
    }

    @Override public void setMarginTop(int margin) {
        MarginHelper.setMarginTop(this, margin);
    }

    @Override public void setMarginRight(int margin) {
        MarginHelper.setMarginRight(this, margin);
    }

    @Override public void setMarginEnd(int margin) {
        MarginHelper.setMarginEnd(this, margin);
    }

    @Override public void setMarginBottom(int margin) {
        MarginHelper.setMarginBottom(this, margin);
    }

    public void createLayout() {
        if (layout == null) {
            Layout.Alignment guessedAlignment = Layout.Alignment.ALIGN_NORMAL;
            // Alignment is OPPOSITE when the resolved absolute horizontal gravity is RIGHT, CENTER
            // when it is CENTER_HORIZONTAL, and NORMAL otherwise.
            if ((Gravity.getAbsoluteGravity(gravity, androidx.core.view.f0_2.e_2.d(this)) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT)
                guessedAlignment = Layout.Alignment.ALIGN_OPPOSITE;
            else if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL)
                guessedAlignment = Layout.Alignment.ALIGN_CENTER;

            // Caps are applied only when the layout is built, so the stored text keeps its
            // original case.
            CharSequence transformed = transformation != null ? transformation.getTransformation(text, this) : text;
            // The text wraps at the view width minus horizontal padding. For example, a width of
            // 200 with padding 12 and 12 wraps at 176.
            layout = new StaticLayout(transformed, paint, getWidth() - getPaddingLeft() - getPaddingRight(), guessedAlignment, lineSpacingMultiplier, lineSpacingExtra, false);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        createLayout();

        int saveCount = canvas.save();

        float yOffset = getPaddingTop();
        // With height 100, padding 10 top and bottom and layout height 40, a centered label draws
        // at y 30 and a bottom-aligned one at y 50.
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL)
            yOffset = ((getHeight() - getPaddingTop() - getPaddingBottom() - layout.getHeight()) / 2.0f) + getPaddingTop();
        else if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM)
            yOffset = (getHeight() - getPaddingBottom() - layout.getHeight());

        canvas.translate(getPaddingLeft(), yOffset);

        if (textColor != null) {
            // The default color is used when the list has no entry for the current state.
            int color = textColor.getColorForState(getDrawableState(), textColor.getDefaultColor());
            paint.setColor(color);
        }
        layout.draw(canvas);
        // Restoring undoes the translate, so later drawing is unaffected.
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(Label.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(Label.class.getName());
        // Accessibility receives the stored text, not the caps-transformed text.
        info.setText(text);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The measurement layouts are discarded once the bounds are known, so the next draw
        // rebuilds with the final width, gravity and line spacing.
        layout = null;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int contentWidth = getPaddingLeft() + getPaddingRight();
        int contentHeight = getPaddingTop() + getPaddingBottom();
        CharSequence transformation = this.transformation != null ? this.transformation.getTransformation(text, this) : text;
        if (widthMode != MeasureSpec.EXACTLY) {
            layout = new StaticLayout(transformation, paint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
            int maxLineWidth = 0;
            for (int i = 0; i < layout.getLineCount(); i++)
                maxLineWidth = (int) Math.ceil(Math.max(maxLineWidth, layout.getLineWidth(i)));

            contentWidth += maxLineWidth;
            contentWidth = Math.max(contentWidth, getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST)
                width = Math.min(width, contentWidth);
            else
                width = contentWidth;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            // The text is rewrapped at the chosen width, so in that example it breaks at 44 pixels
            // and the height grows to match.
            layout = new StaticLayout(transformation, paint, Math.max(0, width - getPaddingLeft() - getPaddingRight()), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);

            contentHeight += layout.getHeight();
            contentHeight = Math.max(contentHeight, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST)
                height = Math.min(contentHeight, height);
            else
                height = contentHeight;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Field initializers run before the constructor body, so setTextColor can already use this
     * listener when the constructor calls it.
     */
    public final ColorAnimationListener colorChangeListener = new ColorAnimationListener(this, 1);

    /**
     * Sets the absolute line height by adjusting the extra line spacing relative to the paint's font metrics.
     */
    public void setLineHeight(int lineHeight) {
        // getFontMetricsInt(null) returns the font's recommended line spacing in whole pixels.
        final int lineSpacingHeight = getPaint().getFontMetricsInt(null);
        if (lineHeight != lineSpacingHeight) {
            // special spacing - we have to read line-height from paint, then add linespacing after to get our precise height
            float extraSpacing = lineHeight - lineSpacingHeight;
            // For example, a font spacing of 19 and a requested line height of 24 give an extra of
            // 5 with a multiplier of 1.
            if (lineSpacingExtra != extraSpacing || lineSpacingMultiplier != 1.0f) {
                lineSpacingExtra = extraSpacing;
                lineSpacingMultiplier = 1.0f;
                // A rebuild is forced only when a layout is cached. Otherwise the next
                // createLayout picks up the new values anyway.
                if (layout != null) {
                    layout = null;
                    requestLayout();
                    invalidate();
                }
            }
        }
    }
}
