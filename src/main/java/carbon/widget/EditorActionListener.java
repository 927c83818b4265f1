/*
 * Routes an editor action to one of two handlers, chosen by the int given at construction. A value
 * of 0 sends it to AutoCompleteEditText and reports the action as unhandled. Any other value sends
 * it to SearchBottomSheetPresenter and returns that handler's result.
 */
package carbon.widget;

import android.view.KeyEvent;

import com.alrenex.writeaday.SearchBottomSheetPresenter;

public final class EditorActionListener implements android.widget.TextView.OnEditorActionListener {
    public final Object target;
    public final int clazz;

    public EditorActionListener(Object target, int clazz) {
        this.clazz = clazz;
        this.target = target;
    }

    @Override
    public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
        // target must match the chosen branch, otherwise the cast throws ClassCastException.
        switch (clazz) {
            case 0:
                AutoCompleteEditText.handleEditorAction((AutoCompleteEditText) target, actionId);
                break;
            default:
                return SearchBottomSheetPresenter.onSearchEditorAction((SearchBottomSheetPresenter) target, v, actionId, event);
        }
        return false;
    }
}
