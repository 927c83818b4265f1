/*
 * Task failure listener that sends the exception to the failure handler of
 * uploadPhotoWithDownSample when kind is 0, and to FirebaseStorageEtil.onTaskFailure for any other
 * kind.
 */
package com.alrenex.etils;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Forwards a failure to the handler selected by {@code kind}.
 */
public final class SwitchedFailureListener implements OnFailureListener {
    public final int kind;

    @Override
    public final void onFailure(Exception exception) {
      switch (this.kind) {
        case 0 -> FirebaseStorageEtil$uploadPhotoWithDownSample$1.onFailure(exception);
        default -> FirebaseStorageEtil.onTaskFailure(exception);
      }
    }

    public SwitchedFailureListener(int kind) {
        this.kind = kind;
    }
}
