// Stand-in for Firebase Auth's sign-in result; the app reads nothing from it.
package com.google.firebase.auth;

public class AuthResult {

    AuthResult() {
    }
}
