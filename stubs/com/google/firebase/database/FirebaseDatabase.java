// Stand-in for the Firebase Realtime Database, which is not served here: it keeps values in memory
// by path and tells listeners on the main looper, as the service does.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    private final Map<String, Object> values = new HashMap<>();
    final Map<String, List<ValueEventListener>> listeners = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    void put(String path, Object value) {
        if (value == null) {
            values.remove(path);
        } else {
            values.put(path, value);
        }
    }

    /** The value stored at path, else a map of its children by their relative paths, else null. */
    Object get(String path) {
        if (values.containsKey(path)) {
            return values.get(path);
        }
        Map<String, Object> children = new TreeMap<>();
        values.forEach((key, value) -> {
            if (key.startsWith(path + "/")) {
                // Deeper descendants keep slashes in their keys, so a/b/c read at a gives key b/c,
                // where Firebase nests them as maps.
                children.put(key.substring(path.length() + 1), value);
            }
        });
        return children.isEmpty() ? null : children;
    }
}
