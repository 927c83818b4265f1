package com.alrenex.etils.efirebase;

import com.alrenex.writeaday.god.GodAsk;
import com.alrenex.writeaday.god.GodPrompt;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class RemoteConfigTaskListener implements OnCompleteListener {
  public final int index;

  public RemoteConfigTaskListener(int index) {
    this.index = index;
  }

  @Override
  public void onComplete(Task task) {
    // Any index other than 0, 1 or 2 falls through to GodPrompt.
    switch (index) {
      case 0: RemoteConfigManagerEtil.onConfigFetched(task); break;
      case 1: UserFSEtil.onSaveNewTodoComplete(task); break;
      case 2: GodAsk.Companion.onTaskComplete(task); break;
      default: GodPrompt.Companion.onTaskComplete(task); break;
    }
  }
}
