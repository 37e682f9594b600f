// Stand-in for the Firebase Realtime Database: values are kept in memory by path, and each value
// listener is told the current value when it is added and again on each setValue at its path,
// later on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> values = new HashMap<>();
    private final Map<String, List<ValueEventListener>> listeners = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    void setValue(String path, Object value) {
        values.put(path, copy(value));
        // Only listeners at exactly this path are told, not those above or below it as in
        // Firebase.
        if (listeners.containsKey(path)) {
            for (ValueEventListener listener : listeners.get(path)) {
                notify(path, listener);
            }
        }
    }

    void addValueEventListener(String path, ValueEventListener listener) {
        listeners.computeIfAbsent(path, p -> new ArrayList<>()).add(listener);
        notify(path, listener);
    }

    /** Lists are copied in and out, as the real database serializes them. */
    private static Object copy(Object value) {
        return value instanceof List ? new ArrayList<>((List<?>) value) : value;
    }

    private void notify(String path, final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(copy(values.get(path)));
        handler.post(() -> listener.onDataChange(snapshot));
    }
}
