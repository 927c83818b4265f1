package com.firebase.ui.common;

/**
 * Stand-in for FirebaseUI's ChangeEventType (com.firebaseui:firebase-ui-common, left out with
 * Firestore).
 */
public enum ChangeEventType {
    ADDED, CHANGED, REMOVED, MOVED
}
