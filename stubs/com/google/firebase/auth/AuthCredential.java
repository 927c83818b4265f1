package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's AuthCredential (firebase-auth is not served): the tokens
 * a provider gave.
 */
public class AuthCredential {

    final String provider;
    final String idToken;
    final String accessToken;

    AuthCredential(String provider, String idToken, String accessToken) {
        this.provider = provider;
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    public String getProvider() {
        return provider;
    }
}
