package carbon.widget;

import android.animation.AnimatorListenerAdapter;

/**
 * no op to provide default behaviour
 */

public final class NoOpAnimatorListener extends AnimatorListenerAdapter {
}
