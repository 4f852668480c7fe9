/* Stand-in for a Firebase sign-in's result (Firebase Auth can't be had here). */
package com.google.firebase.auth;

public interface AuthResult {
}
