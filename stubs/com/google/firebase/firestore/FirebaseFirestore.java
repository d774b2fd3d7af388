/*
 * Stand-in for Cloud Firestore (not served here): a small working document store in memory for the
 * process. It maps each document path (such as users/{uid}/customers/{id}) to a copy of its fields;
 * writes and reads copy the data, FieldValue.serverTimestamp() becomes a Timestamp when written.
 * Collection queries, batched writes applied all at once, and snapshot listeners that get ADDED,
 * MODIFIED and REMOVED changes on their executor after each write. Calls finish at once and return
 * completed Tasks; the store is synchronized, as sync threads and the main thread both use it.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.Executor;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /** Path to fields; the sorted keys keep a collection's documents together, in id order. */
    private final TreeMap<String, Map<String, Object>> docs = new TreeMap<>();
    private final List<Watch> watches = new ArrayList<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    public DocumentReference document(String path) {
        return new DocumentReference(this, path);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** The store has no offline cache, so the settings change nothing. */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    /** The store has no offline cache to clear; the documents are the server's. */
    public Task<Void> clearPersistence() {
        return Tasks.forResult(null);
    }

    /** Ends every snapshot listener, as a terminated client delivers no more events. */
    public synchronized Task<Void> terminate() {
        for (Watch watch : watches) watch.removed = true;
        watches.clear();
        return Tasks.forResult(null);
    }

    /** One pending write: fields (null deletes), merged into the old ones or replacing them. */
    static final class Write {
        final String path;
        final Map<String, Object> data;
        final boolean merge;
        final boolean mustExist;

        Write(String path, Object data, boolean merge, boolean mustExist) {
            this.path = path;
            this.data = data == null ? null : copyMap(data);
            this.merge = merge;
            this.mustExist = mustExist;
        }
    }

    synchronized Task<Void> commit(List<Write> writes) {
        for (Write w : writes) {
            if (w.mustExist && !docs.containsKey(w.path)) {
                return Tasks.forException(new FirebaseFirestoreException(
                        "No document to update: " + w.path, FirebaseFirestoreException.Code.NOT_FOUND));
            }
        }
        TreeMap<String, Map<String, Object>> before = new TreeMap<>();
        for (Write w : writes) {
            Map<String, Object> old = docs.get(w.path);
            if (!before.containsKey(w.path)) before.put(w.path, old);
            if (w.data == null) {
                docs.remove(w.path);
            } else {
                Map<String, Object> next = w.merge && old != null ? new HashMap<>(old) : new HashMap<>();
                next.putAll(w.data);
                docs.put(w.path, next);
            }
        }
        for (Watch watch : watches) watch.changed(before);
        return Tasks.forResult(null);
    }

    synchronized DocumentSnapshot read(DocumentReference ref) {
        Map<String, Object> data = docs.get(ref.getPath());
        return new DocumentSnapshot(ref, data == null ? null : copyMap(data));
    }

    /** The documents directly under a collection, in id order. */
    synchronized List<QueryDocumentSnapshot> documents(String collection) {
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        String prefix = collection + "/";
        for (Map.Entry<String, Map<String, Object>> e
                : docs.subMap(prefix, prefix + Character.MAX_VALUE).entrySet()) {
            if (inCollection(e.getKey(), prefix)) {
                out.add(new QueryDocumentSnapshot(document(e.getKey()), copyMap(e.getValue())));
            }
        }
        return out;
    }

    synchronized ListenerRegistration watch(String collection, Executor executor,
                                            EventListener<QuerySnapshot> listener) {
        Watch watch = new Watch(collection, executor, listener);
        watches.add(watch);
        // The first event reports every existing document as ADDED.
        watch.deliver(new QuerySnapshot(documents(collection)));
        return watch;
    }

    private static boolean inCollection(String path, String prefix) {
        return path.startsWith(prefix) && path.indexOf('/', prefix.length()) < 0;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> copyMap(Object data) {
        return (Map<String, Object>) copy(data);
    }

    private static Object copy(Object value) {
        if (value instanceof FieldValue) return Timestamp.now();
        if (value instanceof Map) {
            Map<String, Object> out = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put((String) e.getKey(), copy(e.getValue()));
            }
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) value) out.add(copy(o));
            return out;
        }
        return value;
    }

    /** A snapshot listener on one collection. */
    private final class Watch implements ListenerRegistration {
        private final String prefix;
        private final String collection;
        private final Executor executor;
        private final EventListener<QuerySnapshot> listener;
        private volatile boolean removed;

        Watch(String collection, Executor executor, EventListener<QuerySnapshot> listener) {
            this.collection = collection;
            this.prefix = collection + "/";
            this.executor = executor;
            this.listener = listener;
        }

        /** Called under the store lock after a commit, with the touched paths' old fields. */
        void changed(Map<String, Map<String, Object>> before) {
            List<DocumentChange> changes = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> e : before.entrySet()) {
                String path = e.getKey();
                Map<String, Object> was = e.getValue();
                Map<String, Object> now = docs.get(path);
                if (!inCollection(path, prefix) || Objects.equals(was, now)) continue;
                DocumentChange.Type type = was == null ? DocumentChange.Type.ADDED
                        : now == null ? DocumentChange.Type.REMOVED : DocumentChange.Type.MODIFIED;
                changes.add(new DocumentChange(type,
                        new QueryDocumentSnapshot(document(path), copyMap(now == null ? was : now))));
            }
            if (!changes.isEmpty()) deliver(new QuerySnapshot(documents(collection), changes));
        }

        void deliver(QuerySnapshot snapshot) {
            executor.execute(() -> {
                if (!removed) listener.onEvent(snapshot, null);
            });
        }

        @Override
        public void remove() {
            removed = true;
            synchronized (FirebaseFirestore.this) {
                watches.remove(this);
            }
        }
    }
}
