/*
 * Stand-in for Cloud Firestore (not served here): a collection path in the in-memory store, whose
 * documents can be queried, addressed and listened to.
 */
package com.google.firebase.firestore;

import java.util.Collections;
import java.util.concurrent.Executor;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore db, String path) {
        super(db, path, Collections.emptyMap(), Long.MAX_VALUE);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(db, path + "/" + id);
    }

    /** Events run on the executor: first every document as ADDED, then each write's changes. */
    public ListenerRegistration addSnapshotListener(Executor executor,
                                                    EventListener<QuerySnapshot> listener) {
        return db.watch(path, executor, listener);
    }
}
