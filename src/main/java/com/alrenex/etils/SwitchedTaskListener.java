/*
 * Task completion listener that carries a tag and a mi.ValueCallback and passes both, with the
 * task, to one of six handlers chosen by kind. Kind 0 goes to AnalyticsFSEtil, kinds 1 and 2 go to
 * FirebaseStorageEtil's task and update handlers, kinds 3 and 4 go to the matching MessageEtil
 * handlers, and any other value goes to UserFSEtil.
 */
package com.alrenex.etils;

import com.alrenex.etils.efirebase.UserFSEtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Forwards a completed task to the handler selected by {@code kind}.
 */
public final class SwitchedTaskListener implements OnCompleteListener {
    public final int kind;
    public final String tag;
    public final mi.ValueCallback callback;

    /**
     * The two-argument form fixes kind at 5, which reaches the UserFSEtil handler through the
     * default branch.
     */
    public SwitchedTaskListener(String tag, mi.ValueCallback callback) {
        this.kind = 5;
        this.callback = callback;
        this.tag = tag;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
      switch (this.kind) {
        case 0 -> ((AnalyticsFSEtil.Companion) null).onCallbackTaskComplete(this.tag, this.callback, task);
        case 1 -> FirebaseStorageEtil.onCallbackTaskComplete(this.tag, this.callback, task);
        case 2 -> FirebaseStorageEtil.onCallbackUpdateComplete(this.tag, this.callback, task);
        case 3 -> ((MessageEtil.Companion) null).onCallbackTaskComplete(this.tag, this.callback, task);
        case 4 -> ((MessageEtil.Companion) null).onCallbackUpdateComplete(this.tag, this.callback, task);
        default -> ((UserFSEtil.Companion) null).onCallbackTaskComplete(this.tag, this.callback, task);
      }
    }

    public SwitchedTaskListener(String tag, mi.ValueCallback callback, int kind) {
        this.kind = kind;
        this.tag = tag;
        this.callback = callback;
    }
}
