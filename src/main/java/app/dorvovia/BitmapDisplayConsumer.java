/*
 * Success callback of the step preview load: it casts the emitted value to a Bitmap, hides the
 * view's progress bar and then hands the image to the view.
 */
package app.dorvovia;

import android.graphics.Bitmap;

import callbacks.ValueConsumer;

public final class BitmapDisplayConsumer implements ValueConsumer {
  public final StepPreviewView view;

  public BitmapDisplayConsumer(StepPreviewView view) {
    this.view = view;
  }

  @Override
  public void accept(Object value) {
    Bitmap bitmap = (Bitmap) value;
    StepPreviewView view = this.view;
    view.setLoading(false);
    view.showBitmap(bitmap);
  }
}
