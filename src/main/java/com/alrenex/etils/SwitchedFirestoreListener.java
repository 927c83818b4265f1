/*
 * Task completion listener that forwards the captured path together with the task. Kinds 0 and 1
 * go to AnalyticsFSEtil's task and update handlers, kind 2 goes to FirestoreEtil.onTaskComplete,
 * and any other kind goes to InternalTodoFS's handler.
 */
package com.alrenex.etils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Forwards a completed task to the handler selected by {@code kind}.
 */
public final class SwitchedFirestoreListener implements OnCompleteListener {
    public final int kind;
    public final String path;

    @Override
    public final void onComplete(Task task) {
      switch (this.kind) {
        case 0 -> ((AnalyticsFSEtil.Companion) null).onTaskComplete(this.path, task);
        case 1 -> ((AnalyticsFSEtil.Companion) null).onUpdateComplete(this.path, task);
        case 2 -> FirestoreEtil.onTaskComplete(this.path, task);
        default -> ((InternalTodoFS.Companion) null).onTaskComplete(this.path, task);
      }
    }

    public SwitchedFirestoreListener(String path, int kind) {
        this.kind = kind;
        this.path = path;
    }
}
