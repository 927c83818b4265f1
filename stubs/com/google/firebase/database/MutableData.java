package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's MutableData (firebase-database is not served): the
 * value at a path that a transaction reads and replaces.
 */
public class MutableData {

    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    /** The current value when it is of the class asked for, otherwise null. */
    public <T> T getValue(Class<T> valueType) {
        return valueType.isInstance(value) ? valueType.cast(value) : null;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
