/*
 * Realtime Database completion listener that passes the error and the reference straight to
 * NPSSurveyDialogFragment.onSaveComplete and holds no state of its own.
 */
package com.alrenex.etils;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

public final class NpsCompletionListener implements DatabaseReference.CompletionListener {

    @Override
    public final void onComplete(DatabaseError error, DatabaseReference ref) {
        NPSSurvey.NPSSurveyDialogFragment.onSaveComplete(error, ref);
    }
}
