// Stand-in for the Firebase Realtime Database's error; the in-memory stand-in never cancels a listener.
package com.google.firebase.database;

/**
 * No code or message here, unlike Firebase.
 */
public class DatabaseError {
}
