/* Stand-in for Firebase's Google provider: here a Google ID token is the account's e-mail address. */
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken, idToken);
    }
}
