/*
 * Task completion listener that keeps a key, a value and a path, and passes them with the task to
 * InternalTodoFS's field handler for kind 0, or to UserFSEtil for any other kind.
 */
package com.alrenex.etils;

import com.alrenex.etils.efirebase.UserFSEtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Forwards a completed field update to the handler selected by {@code kind}.
 */
public final class SwitchedUserTaskListener implements OnCompleteListener {
    public final int kind;
    public final String key;
    public final Object value;
    public final String path;

    @Override
    public void onComplete(Task task) {
      switch (this.kind) {
        case 0 -> ((InternalTodoFS.Companion) null).onFieldTaskComplete(this.key, this.value, this.path, task);
        default -> UserFSEtil.onFieldTaskComplete(this.key, this.value, this.path, task);
      }
    }

    /**
     * The arguments arrive as key, path, kind, value, which differs from the key, value, path
     * order that the handlers take.
     */
    public SwitchedUserTaskListener(String key, String path, int kind, Object value) {
        this.kind = kind;
        this.key = key;
        this.value = value;
        this.path = path;
    }

}
