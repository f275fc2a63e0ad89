// Stand-in for the Firebase Realtime Database's snapshot of one path; see FirebaseDatabase.
package com.google.firebase.database;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The stored value as the given class, or null when nothing is stored. */
    public <T> T getValue(Class<T> valueType) {
        // Only a cast, so a mismatched type throws here, where Firebase converts the value.
        return valueType.cast(value);
    }
}
