/*
 * Task completion listener whose target type depends on kind. Kind 0 expects a FeedbackViewEtil
 * and kind 1 a GodFeedbackThreadViewHolder, and each is passed to the send handler of its message
 * composer. Any other kind treats the target as a mi.ValueCallback for forwardTaskResult. A target
 * of the wrong type fails at the cast when the task completes, not when the listener is built.
 */
package com.alrenex.etils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Forwards a completed task to the handler selected by {@code kind}.
 */
public final class SwitchedCompleteListener implements OnCompleteListener {
    public final int kind;
    public final Object target;

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
      switch (this.kind) {
        case 0 -> FeedbackViewEtil$initMessageComposer$1.onSendComplete((FeedbackViewEtil) this.target, task);
        case 1 -> GodFeedbackThreadViewHolder$initMessageComposer$1.onSendComplete((GodFeedbackThreadViewHolder) this.target, task);
        default -> FirebaseStorageEtil.forwardTaskResult((mi.ValueCallback) this.target, task);
      }
    }

    public SwitchedCompleteListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
