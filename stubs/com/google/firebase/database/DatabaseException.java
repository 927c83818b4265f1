package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's DatabaseException (firebase-database is not served).
 */
public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }
}
