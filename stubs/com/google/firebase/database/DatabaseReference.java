// Stand-in for the Firebase Realtime Database: a path in the in-memory database.
package com.google.firebase.database;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /**
     * Returns nothing here; Firebase returns a Task for the write.
     */
    public void setValue(Object value) {
        database.setValue(path, value);
    }

    public void addValueEventListener(ValueEventListener listener) {
        database.addValueEventListener(path, listener);
    }
}
