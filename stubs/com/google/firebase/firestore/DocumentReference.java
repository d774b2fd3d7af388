/*
 * Stand-in for Cloud Firestore (not served here): a document path in the in-memory store, read and
 * written at once.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore db;
    private final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(db, path + "/" + name);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(db.read(this));
    }

    /** The store is the server; every source reads it. */
    public Task<DocumentSnapshot> get(Source source) {
        return get();
    }

    public Task<Void> set(Object data) {
        return write(new FirebaseFirestore.Write(path, data, false, false));
    }

    /** SetOptions only comes as merge(): the fields are merged into the stored ones. */
    public Task<Void> set(Object data, SetOptions options) {
        return write(new FirebaseFirestore.Write(path, data, true, false));
    }

    /** Sets the given fields of a document that must exist, else fails with NOT_FOUND. */
    public Task<Void> update(String field, Object value, Object... more) {
        Map<String, Object> data = new HashMap<>();
        data.put(field, value);
        for (int i = 0; i + 1 < more.length; i += 2) data.put((String) more[i], more[i + 1]);
        return write(new FirebaseFirestore.Write(path, data, true, true));
    }

    public Task<Void> delete() {
        return write(new FirebaseFirestore.Write(path, null, false, false));
    }

    private Task<Void> write(FirebaseFirestore.Write write) {
        return db.commit(Collections.singletonList(write));
    }
}
