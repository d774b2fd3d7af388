/*
 * Stand-in for Cloud Firestore (not served here): a query over the documents directly under one
 * collection of the in-memory store, with equality filters and a limit, run against what is
 * stored at the time of get.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {

    final FirebaseFirestore db;
    final String path;
    private final Map<String, Object> equal;
    private final long limit;

    Query(FirebaseFirestore db, String path, Map<String, Object> equal, long limit) {
        this.db = db;
        this.path = path;
        this.equal = equal;
        this.limit = limit;
    }

    public Query whereEqualTo(String field, Object value) {
        Map<String, Object> next = new HashMap<>(equal);
        next.put(field, value);
        return new Query(db, path, next, limit);
    }

    public Query limit(long limit) {
        return new Query(db, path, equal, limit);
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> hits = new ArrayList<>();
        for (QueryDocumentSnapshot doc : db.documents(path)) {
            if (hits.size() >= limit) break;
            if (matches(doc)) hits.add(doc);
        }
        return Tasks.forResult(new QuerySnapshot(hits));
    }

    /** The store is the server; every source reads it. */
    public Task<QuerySnapshot> get(Source source) {
        return get();
    }

    private boolean matches(DocumentSnapshot doc) {
        for (Map.Entry<String, Object> e : equal.entrySet()) {
            if (!Objects.equals(doc.get(e.getKey()), e.getValue())) return false;
        }
        return true;
    }
}
