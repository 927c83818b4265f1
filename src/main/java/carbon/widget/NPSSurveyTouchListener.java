/*
 * Forwards touches on a survey number to NPSSurveyDialogFragment.onNumberTouch, passing the dialog
 * fragment and a float[][] of coordinates that are held as Object. The returned value decides
 * whether the touch is consumed.
 */
package carbon.widget;

import android.view.MotionEvent;
import android.view.View;

import com.alrenex.etils.NPSSurvey;

public final class NPSSurveyTouchListener implements View.OnTouchListener {
    public final Object coordinates;
    public final Object dialogFragment;

    public NPSSurveyTouchListener(Object dialogFragment, Object coordinates) {
        this.dialogFragment = dialogFragment;
        this.coordinates = coordinates;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // If either field has a different type, the cast throws ClassCastException here.
        return NPSSurvey.NPSSurveyDialogFragment.onNumberTouch((NPSSurvey.NPSSurveyDialogFragment) dialogFragment, (float[][]) coordinates, view, event);
    }
}
