package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's DatabaseError (com.google.firebase:firebase-database
 * is not served): the error a database operation reports, with a code and a message.
 */
public final class DatabaseError {

    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
