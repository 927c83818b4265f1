package carbon.widget;

import android.animation.AnimatorListenerAdapter;

/**
 * no op to provide default behaviour
 */
public final class NoOpAnimatorEndListener extends AnimatorListenerAdapter {
}
