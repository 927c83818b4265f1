package com.firebase.ui.firestore;

import com.firebase.ui.common.ChangeEventType;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestoreException;

/**
 * Stand-in for FirebaseUI-Firestore's ChangeEventListener (its library needs the real Firestore,
 * which is not served).
 */
public interface ChangeEventListener {
    void onChildChanged(ChangeEventType type, DocumentSnapshot snapshot, int newIndex, int oldIndex);

    void onDataChanged();

    void onError(FirebaseFirestoreException e);
}
