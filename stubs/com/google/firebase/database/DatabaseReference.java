// Stand-in for the Firebase Realtime Database's reference to one path; see FirebaseDatabase.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** A new child with a unique key. */
    public DatabaseReference push() {
        // Random UUID keys, which unlike Firebase's push keys do not sort in creation order.
        return new DatabaseReference(database, path + "/" + UUID.randomUUID());
    }

    /** Stores the value (null removes it) and tells the listeners of this path and of its parents. */
    public Task<Void> setValue(Object value) {
        database.put(path, value);
        for (Map.Entry<String, List<ValueEventListener>> entry : database.listeners.entrySet()) {
            String listened = entry.getKey();
            // Listeners on child paths are not told here, though in Firebase a write to a parent
            // reaches them.
            if (path.equals(listened) || path.startsWith(listened + "/")) {
                for (ValueEventListener listener : new ArrayList<>(entry.getValue())) {
                    notify(listened, listener);
                }
            }
        }
        return Tasks.forResult(null);
    }

    /** The listener hears the current value at once, then each change. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listeners.computeIfAbsent(path, key -> new ArrayList<>()).add(listener);
        notify(path, listener);
        return listener;
    }

    private void notify(String listened, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(database.get(listened));
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
