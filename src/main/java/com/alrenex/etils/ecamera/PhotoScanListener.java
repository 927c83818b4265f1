/*
 * Routes a media-scanner completion callback to one of two photo-capture handlers, chosen by the
 * integer mode given at construction.
 */
package com.alrenex.etils.ecamera;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.alrenex.etils.etil.CameraXEtilActivity$takePhoto$1;

public final class PhotoScanListener implements MediaScannerConnection.OnScanCompletedListener {
  public final int mode;

  public PhotoScanListener(int mode) {
    this.mode = mode;
  }

  @Override
  public void onScanCompleted(final String path, final Uri uri) {
    // Mode 0 goes to CameraXControllerEtil$takePhoto$1$1, and every other value goes to the
    // activity handler. Both handlers take uri before path, the reverse of the callback's order.
    switch (mode) {
      case 0:
        CameraXControllerEtil$takePhoto$1$1.onScanCompleted(uri, path);
        return;
      default:
        CameraXEtilActivity$takePhoto$1.logMediaScanned(uri, path);
        return;
    }
  }
}
