package com.google.firebase.auth;

import android.net.Uri;

/**
 * Stand-in for Firebase Authentication's FirebaseUser (firebase-auth is not served).
 */
public abstract class FirebaseUser {

    public abstract String getUid();

    public abstract String getEmail();

    public abstract String getDisplayName();

    public abstract Uri getPhotoUrl();
}
