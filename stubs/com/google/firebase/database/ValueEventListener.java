package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's ValueEventListener (firebase-database is not served):
 * told the value at a path when it is read, and after each later write there while attached.
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
