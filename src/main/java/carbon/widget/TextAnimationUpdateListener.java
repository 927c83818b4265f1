/*
 * On each animation frame, refreshes part of a TextView's colors according to kind. Kinds 0 and 3
 * recompute the colors and pass the view to an androidx helper. Kinds 1 and 4 call
 * TextView.applyColorAnimation. Kind 2 and any other value reapply the current hint colors.
 */
package carbon.widget;

import android.animation.ValueAnimator;

public final class TextAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final TextView textView;
    public final int kind;

    public TextAnimationUpdateListener(TextView textView, int kind) {
        this.kind = kind;
        this.textView = textView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 0:
                textView.updateColors();
                androidx.core.view.f0_2.d_2.k(textView);
                break;
            case 1:
                TextView.applyColorAnimation(textView);
                break;
            case 2:
                textView.setHintTextColor(textView.getHintTextColors());
                break;
            case 3:
                textView.updateColors();
                androidx.core.view.f0_2.d_2.k(textView);
                break;
            case 4:
                TextView.applyColorAnimation(textView);
                break;
            default:
                textView.setHintTextColor(textView.getHintTextColors());
                break;
        }
    }
}
