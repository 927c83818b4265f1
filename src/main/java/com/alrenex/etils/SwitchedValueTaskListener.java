/*
 * Task completion listener that holds a key and a value and forwards both, with the task, to one
 * of five onValueTaskComplete handlers: InternalTodoFS for kind 0, MessageEtil for 1, UserFSEtil
 * for 2, EntryRTDB for 3 and UserRTDB for any other kind.
 */
package com.alrenex.etils;

import com.alrenex.etils.efirebase.UserFSEtil;
import com.alrenex.writeaday.firebase_models.EntryRTDB;
import com.alrenex.writeaday.firebase_models.UserRTDB;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Forwards a completed task, with its key and value, to the handler selected by {@code kind}.
 */
public final class SwitchedValueTaskListener implements OnCompleteListener {
    public final int kind;
    public final String key;
    public final Object value;

    @Override
    public final void onComplete(Task task) {
      switch (this.kind) {
        case 0 -> InternalTodoFS.onValueTaskComplete(this.key, this.value, task);
        case 1 -> ((MessageEtil.Companion) null).onValueTaskComplete(this.key, this.value, task);
        case 2 -> ((UserFSEtil.Companion) null).onValueTaskComplete(this.key, this.value, task);
        case 3 -> EntryRTDB.onValueTaskComplete(this.key, this.value, task);
        default -> UserRTDB.onValueTaskComplete(this.key, this.value, task);
      }
    }

    /**
     * The arguments arrive as value, key, kind, which reverses the key-then-value order that the
     * handlers take.
     */
    public SwitchedValueTaskListener(Object value, String key, int kind) {
        this.kind = kind;
        this.key = key;
        this.value = value;
    }
}
