package com.google.firebase.firestore;

/**
 * Stand-in for Firestore's FieldValue (firebase-firestore is not served): a numeric increment
 * applied to the stored value when written.
 */
public class FieldValue {

    final long incrementBy;

    private FieldValue(long incrementBy) {
        this.incrementBy = incrementBy;
    }

    public static FieldValue increment(long l) {
        return new FieldValue(l);
    }
}
