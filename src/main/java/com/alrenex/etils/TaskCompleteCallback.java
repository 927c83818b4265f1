/*
 * Completion listener for a Play services Task that forwards the finished task to a static handler
 * chosen by kind: 0 goes to GodTodoPresenter.onSaveTodoComplete, and any other value goes to
 * RemoteConfigEtil.onFetchComplete.
 */
package com.alrenex.etils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskCompleteCallback implements OnCompleteListener {
    public final int kind;

    public TaskCompleteCallback(int i) {
        this.kind = i;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        switch (this.kind) {
            case 0:
                GodTodoPresenter.onSaveTodoComplete(task);
                return;
            default:
                RemoteConfigEtil.onFetchComplete(task);
                return;
        }
    }
}
