/*
 * Stand-in for Firebase Auth (the sign-in service can't be had here). Anonymous sign-in makes a
 * new user with a random uid; a credential gives the user of that provider and token, the same
 * uid each time; an empty token fails.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInAnonymously() {
        return signedIn(new FirebaseUser(uid(UUID.randomUUID()), null));
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.token == null || credential.token.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("the " + credential.provider + " credential has no token"));
        }
        byte[] key = (credential.provider + ":" + credential.token).getBytes(StandardCharsets.UTF_8);
        return signedIn(new FirebaseUser(uid(UUID.nameUUIDFromBytes(key)), credential.email));
    }

    private static String uid(UUID uuid) {
        return uuid.toString().replace("-", "");
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(new AuthResult() {
        });
    }
}
