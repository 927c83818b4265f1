package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for Carbon's carbon.widget.CheckBox (tk.zielony:carbon, not served): a plain
 * androidx.appcompat.widget.AppCompatCheckBox.
 */
public class CheckBox extends androidx.appcompat.widget.AppCompatCheckBox {

    public CheckBox(Context context) {
        super(context);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
