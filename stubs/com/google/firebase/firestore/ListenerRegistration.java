package com.google.firebase.firestore;

/**
 * Stand-in for Firestore's ListenerRegistration (firebase-firestore is not served).
 */
public interface ListenerRegistration {
    void remove();
}
