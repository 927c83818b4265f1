package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's Transaction (firebase-database is not served): the
 * handler that DatabaseReference.runTransaction calls, and the value it hands back.
 */
public class Transaction {

    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        final Object value;

        Result(Object value) {
            this.value = value;
        }
    }

    /** Commits the value the handler set on the data. */
    public static Result success(MutableData data) {
        return new Result(data.value);
    }
}
