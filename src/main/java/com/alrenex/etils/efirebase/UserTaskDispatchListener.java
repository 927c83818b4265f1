/*
 * Task completion listener that holds an untyped target, casts it according to the mode, and
 * passes it with the finished Task to a handler in UserFSEtil, AuthenticationActivity or
 * GoogleDriveHelper. Callers must pair each mode with a target of the matching type.
 */
package com.alrenex.etils.efirebase;

import com.alrenex.writeaday.AuthenticationActivity;
import com.alrenex.writeaday.drive.GoogleDriveHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import mi.l_2;

public final class UserTaskDispatchListener implements OnCompleteListener {
  public final int mode;
  /**
   * The runtime type must match the mode: UserFSEtil for 0, l_2 for 1, String for 2,
   * AuthenticationActivity for 3, and GoogleDriveHelper for anything else.
   */
  public final Object target;

  public UserTaskDispatchListener(Object target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public void onComplete(Task task) {
    switch (mode) {
      case 0:
        // A mismatched target throws ClassCastException here, when the task completes, not when
        // the listener is built. A null target passes every cast and reaches the handler as null.
        UserFSEtil userFSEtil = (UserFSEtil) target;
        UserFSEtil.onSetOnFirestoreComplete(userFSEtil, task);
        break;
      case 1:
        l_2 callback = (l_2) target;
        UserFSEtil.Companion.onGetUserEmailsComplete(callback, task);
        break;
      case 2:
        String snippetPrefix = (String) target;
        UserFSEtil.Companion.onSaveSnippetPrefixComplete(snippetPrefix, task);
        break;
      case 3:
        AuthenticationActivity authenticationActivity = (AuthenticationActivity) target;
        AuthenticationActivity.onStartWriteADayActivity(authenticationActivity, task);
        break;
      default:
        GoogleDriveHelper googleDriveHelper = (GoogleDriveHelper) target;
        GoogleDriveHelper.onSaveComplete(googleDriveHelper, task);
        break;
    }
  }
}
