/* Stand-in for a Firebase sign-in credential: a provider's token (Firebase Auth can't be had here). */
package com.google.firebase.auth;

public class AuthCredential {
    final String provider;
    final String token;
    final String email;

    AuthCredential(String provider, String token, String email) {
        this.provider = provider;
        this.token = token;
        this.email = email;
    }
}
