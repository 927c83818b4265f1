package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's DataSnapshot (firebase-database is not served): the
 * value found at a path when it was read.
 */
public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }
}
