/*
 * Completion listener for a Google Play services Task that hands the finished task, together with
 * the Activity it was built with, to one of two UserFSEtil.Companion handlers.
 */
package com.alrenex.etils.efirebase;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ActivityTaskListener implements OnCompleteListener {
  public final int mode;
  public final Activity context;

  public ActivityTaskListener(Activity activity, int mode) {
    this.mode = mode;
    this.context = activity;
  }

  @Override
  public void onComplete(Task task) {
    // Mode 0 selects the share-intent handler. Any other value selects the clipboard handler, so
    // an unexpected mode falls into the clipboard path.
    switch (mode) {
      case 0: UserFSEtil.Companion.onShareIntentIncrementComplete(context, task); break;
      default: UserFSEtil.Companion.onClipboardIncrementComplete(context, task); break;
    }
  }
}
