/*
 * Success listener that holds a mi.ValueCallback and passes it with the task result to the success
 * handler of uploadPhotoWithDownSample for kind 0, to deliverSuccess for kind 1 and to
 * forwardSuccess for any other kind.
 */
package com.alrenex.etils;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Forwards a successful result to the handler selected by {@code kind}.
 */
public final class SwitchedSuccessListener implements OnSuccessListener {
  public final int kind;
  public final mi.ValueCallback callback;

  @Override
  public final void onSuccess(Object it) {
    switch (this.kind) {
      case 0 -> FirebaseStorageEtil$uploadPhotoWithDownSample$1.onSuccess(this.callback, it);
      case 1 -> FirebaseStorageEtil.deliverSuccess(this.callback, it);
      default -> FirebaseStorageEtil.forwardSuccess(this.callback, it);
    }
  }

  public SwitchedSuccessListener(int kind, mi.ValueCallback callback) {
    this.kind = kind;
    this.callback = callback;
  }
}
