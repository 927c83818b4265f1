/*
 * Completion listener that holds three untyped objects and, when the Task finishes, casts them and
 * passes them with the task to one of two static handlers chosen by kind.
 */
package com.alrenex.etils;

import com.alrenex.etils.efirebase.BaseModelFS;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Map;

public final class TaskCompleteListener implements OnCompleteListener {
    public final int kind;
    public final Object owner;
    public final Object primary;
    public final Object secondary;

    /**
     * The caller must pair kind with matching objects. Kind 0 needs a GodTodoDialog owner and two
     * GodTodoAdapter values, and any other kind needs a BaseModelFS, a Map and a Runnable. A
     * mismatch shows up only at completion, as a ClassCastException.
     */
    public TaskCompleteListener(Object owner, int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.owner = owner;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        switch (this.kind) {
            case 0:
                GodTodoDialog.onTodosFetched((GodTodoDialog)owner,
                                             (GodTodoAdapter)primary,
                                             (GodTodoAdapter)secondary,
                                             task);
                return;
            default:
                BaseModelFS.updateFirestoreOnFetch((BaseModelFS)owner,
                                                   (Map)primary,
                                                   (Runnable)secondary,
                                                   task);
        }
    }
}
