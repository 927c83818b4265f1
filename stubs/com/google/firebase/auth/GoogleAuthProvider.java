package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's GoogleAuthProvider (firebase-auth is not served).
 */
public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken, accessToken);
    }
}
