package com.google.firebase.firestore;

/**
 * Stand-in for Firestore's AggregateSource (firebase-firestore is not served).
 */
public enum AggregateSource {
    SERVER
}
