/*
 * Operations that the image loading callbacks call on the step preview screen.
 */
package app.dorvovia;

import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import mvp.BaseView;

public interface StepPreviewView extends BaseView<Fragment> {

  void setLoading(boolean shouldLoad);

  void showBitmap(Bitmap bitmap);

  void goBack();
}
