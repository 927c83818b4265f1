/*
 * Task completion listener that keeps two captured objects, target and extra, and casts both
 * according to kind before passing them on with the finished task. Kind 0 treats target as a
 * String and extra as a mi.SpringCallback for FirebaseStorageEtil. Kind 1 pairs a BaseModelRD with
 * a Runnable, and kind 2 pairs a UserFSEtil with a mi.SpringCallback. Kind 3 and any other kind
 * pass a TransactionRunner, together with a Transaction or a Task, to the runner's static methods.
 */
package com.alrenex.etils;

import com.alrenex.etils.efirebase.BaseModelRD;
import com.alrenex.etils.efirebase.UserFSEtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.core.Transaction;
import com.google.firebase.firestore.core.TransactionRunner;

/**
 * Forwards a completed task, with two captured values, to the handler selected by {@code kind}.
 */
public final class SwitchedTransactionListener implements OnCompleteListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
      switch (this.kind) {
        case 0 -> FirebaseStorageEtil.runAfterTask((String) this.target, (mi.SpringCallback) this.extra, task);
        case 1 -> BaseModelRD.runAfterTask((BaseModelRD) this.target, (Runnable) this.extra, task);
        case 2 -> UserFSEtil.runAfterTask((UserFSEtil) this.target, (mi.SpringCallback) this.extra, task);
        case 3 -> TransactionRunner.a((TransactionRunner) this.target, (Transaction) this.extra, task);
        default -> TransactionRunner.b((TransactionRunner) this.target, (Task) this.extra, task);
      }
    }

    public SwitchedTransactionListener(int kind, Object target, Object extra) {
      this.kind = kind;
      this.target = target;
      this.extra = extra;
    }
}
