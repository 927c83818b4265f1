package com.google.firebase.firestore;

/**
 * Stand-in for Firestore's AggregateQuerySnapshot (firebase-firestore is not served).
 */
public class AggregateQuerySnapshot {

    private final long count;

    AggregateQuerySnapshot(long count) {
        this.count = count;
    }

    public long getCount() {
        return count;
    }
}
