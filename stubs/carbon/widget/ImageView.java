package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for Carbon's carbon.widget.ImageView (tk.zielony:carbon, not served): a plain
 * androidx.appcompat.widget.AppCompatImageView.
 */
public class ImageView extends androidx.appcompat.widget.AppCompatImageView {

    public ImageView(Context context) {
        super(context);
    }

    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
