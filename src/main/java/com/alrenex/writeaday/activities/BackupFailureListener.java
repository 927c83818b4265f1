/*
 * Receives a failed Play services task and passes its exception straight to
 * BackupRestoreActivity$attachListeners$1.handleFailure.
 */
package com.alrenex.writeaday.activities;

import com.google.android.gms.tasks.OnFailureListener;

public final class BackupFailureListener implements OnFailureListener {

    @Override
    public final void onFailure(Exception exception) {
        BackupRestoreActivity$attachListeners$1.handleFailure(exception);
    }
}
