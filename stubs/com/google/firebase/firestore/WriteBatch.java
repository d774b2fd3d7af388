/*
 * Stand-in for Cloud Firestore (not served here): writes gathered and then committed to the
 * in-memory store all at once.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class WriteBatch {

    private final FirebaseFirestore db;
    private final List<FirebaseFirestore.Write> writes = new ArrayList<>();

    WriteBatch(FirebaseFirestore db) {
        this.db = db;
    }

    public WriteBatch set(DocumentReference ref, Object data) {
        writes.add(new FirebaseFirestore.Write(ref.getPath(), data, false, false));
        return this;
    }

    /** SetOptions only comes as merge(): the fields are merged into the stored ones. */
    public WriteBatch set(DocumentReference ref, Object data, SetOptions options) {
        writes.add(new FirebaseFirestore.Write(ref.getPath(), data, true, false));
        return this;
    }

    public WriteBatch delete(DocumentReference ref) {
        writes.add(new FirebaseFirestore.Write(ref.getPath(), null, false, false));
        return this;
    }

    public Task<Void> commit() {
        return db.commit(writes);
    }
}
