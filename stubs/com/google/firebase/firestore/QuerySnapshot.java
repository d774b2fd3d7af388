/*
 * Stand-in for Cloud Firestore (not served here): the result of a query or a listener event: the
 * matching documents and the changes that led to them.
 */
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuerySnapshot {

    private final List<QueryDocumentSnapshot> documents;
    private final List<DocumentChange> changes;

    /** A first result: every document counts as ADDED. */
    QuerySnapshot(List<QueryDocumentSnapshot> documents) {
        this(documents, new ArrayList<>());
        for (QueryDocumentSnapshot doc : documents) {
            changes.add(new DocumentChange(DocumentChange.Type.ADDED, doc));
        }
    }

    QuerySnapshot(List<QueryDocumentSnapshot> documents, List<DocumentChange> changes) {
        this.documents = documents;
        this.changes = changes;
    }

    public List<DocumentSnapshot> getDocuments() {
        return Collections.unmodifiableList(documents);
    }

    public List<DocumentChange> getDocumentChanges() {
        return Collections.unmodifiableList(changes);
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }

    public int size() {
        return documents.size();
    }
}
