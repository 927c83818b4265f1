/*
 * Completion listener that forwards a finished Task, with the BaseModelFS instance and the
 * Runnable supplied at construction, to one of four static BaseModelFS save or update handlers
 * picked by an index.
 */
package com.alrenex.etils.efirebase;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class BaseModelTaskListener implements OnCompleteListener {
  public final int index;
  public final Runnable callback;
  public final BaseModelFS model;

  public BaseModelTaskListener(BaseModelFS model, Runnable callback, int index) {
    this.index = index;
    this.model = model;
    this.callback = callback;
  }

  @Override
  public void onComplete(Task task) {
    // Indexes 0, 1 and 2 map to the saved-with-key, saved-without-key and updated-key handlers.
    // Index 3 or any other value, including negatives, reaches onSavedAfterUpdate.
    switch (index) {
      case 0: BaseModelFS.onSavedWithKey(model, callback, task); break;
      case 1: BaseModelFS.onSavedWithoutKey(model, callback, task); break;
      case 2: BaseModelFS.onUpdatedKey(model, callback, task); break;
      default: BaseModelFS.onSavedAfterUpdate(model, callback, task); break;
    }
  }
}
