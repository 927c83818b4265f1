/*
 * Reads an image file's bytes through FileStore and decodes them into a Bitmap as a Callable,
 * which the preview fragment runs on the io scheduler. Its return value becomes the value
 * delivered to BitmapDisplayConsumer.
 */
package app.dorvovia;

import android.graphics.BitmapFactory;

import java.util.Arrays;
import java.util.concurrent.Callable;

import app.capture.StepController;
import disk.FileStore;
import util.Result;

public final class BitmapLoader implements Callable {
  public final String url;

  public BitmapLoader(String url) {
    this.url = url;
  }

  @Override
  public Object call() {
    // makes sure the controller singleton exists before reading
    StepController.getInstance();
    // Every "_e" substring is removed from the path before it is read.
    String str = url.replace("_e", "");
    Result resp = FileStore.readBytes(str);
    byte[] result;
    if (resp.success) {
      byte[] bytes = (byte[]) resp.value;
      result = Arrays.copyOf(bytes, bytes.length);
    } else {
      // A failed read falls through to an empty array, which BitmapFactory cannot decode.
      result = new byte[0];
    }
    // decodeByteArray returns null when the bytes cannot be decoded, so a failed read or a corrupt
    // file yields null rather than an exception.
    return BitmapFactory.decodeByteArray(result, 0, result.length);
  }
}
