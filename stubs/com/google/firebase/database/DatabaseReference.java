/*
 * Writes and all callbacks run at once on the caller's thread; Firebase delivers events later on
 * the main thread.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database's DatabaseReference (firebase-database is not served):
 * a path in the in-memory tree. Writes complete at once.
 */
public class DatabaseReference {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    private static final String KEY_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = trim(path);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + trim(pathString));
    }

    /** A child with a new time-ordered unique key; nothing is written yet. */
    public DatabaseReference push() {
        // The time part is base-36 millis, not eight KEY_CHARS characters as in Firebase's
        // 20-character push ids.
        StringBuilder key = new StringBuilder(Long.toString(System.currentTimeMillis(), 36));
        for (int i = 0; i < 12; i++) {
            key.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        }
        return child(key.toString());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Replaces the value at this path; null removes it. */
    public Task<Void> setValue(Object value) {
        synchronized (database) {
            String[] segments = path.split("/");
            Map<String, Object> parent = parentNode(segments, true);
            if (path.isEmpty()) {
                database.root.clear();
                database.root.putAll(toTree(value));
            } else if (value == null) {
                parent.remove(segments[segments.length - 1]);
            } else {
                parent.put(segments[segments.length - 1], toNode(value));
            }
        }
        // Listeners at this path, above it or below it see the new value.
        for (Map.Entry<ValueEventListener, DatabaseReference> listener : new ArrayList<>(database.valueListeners.entrySet())) {
            String listenedPath = listener.getValue().path;
            if (listenedPath.isEmpty() || path.isEmpty() || (listenedPath + "/").startsWith(path + "/")
                    || (path + "/").startsWith(listenedPath + "/")) {
                listener.getKey().onDataChange(new DataSnapshot(listener.getValue().read()));
            }
        }
        return Tasks.forResult(null);
    }

    public void setValue(Object value, CompletionListener listener) {
        setValue(value);
        listener.onComplete(null, this);
    }

    /** Runs the handler on the value now and writes its result, with no other write in between. */
    public void runTransaction(Transaction.Handler handler) {
        synchronized (database) {
            // The handler runs once on the stored value; Firebase may call doTransaction
            // repeatedly, first with a cached or null value.
            setValue(handler.doTransaction(new MutableData(read())).value);
        }
        handler.onComplete(null, true, new DataSnapshot(read()));
    }

    public void removeValue(CompletionListener listener) {
        setValue(null, listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listener.onDataChange(new DataSnapshot(read()));
    }

    /** Tells the listener the value now and after every later write that touches this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.valueListeners.put(listener, this);
        listener.onDataChange(new DataSnapshot(read()));
        return listener;
    }

    private Object read() {
        synchronized (database) {
            if (path.isEmpty()) return database.root.isEmpty() ? null : database.root;
            Object node = database.root;
            for (String segment : path.split("/")) {
                if (!(node instanceof Map)) return null;
                node = ((Map<?, ?>) node).get(segment);
            }
            // A map node is returned itself, not copied, so a snapshot of it shows later writes;
            // Firebase snapshots do not change.
            return node;
        }
    }

    /** Writes each child path of the map below this path; other children stay as they are. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            // Each child is written and announced on its own, whereas Firebase applies a
            // multi-path update atomically with one round of events.
            child(entry.getKey()).setValue(entry.getValue());
        }
        return Tasks.forResult(null);
    }

    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        updateChildren(update);
        listener.onComplete(null, this);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> parentNode(String[] segments, boolean create) {
        Map<String, Object> node = database.root;
        for (int i = 0; i < segments.length - 1; i++) {
            Object next = node.get(segments[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                node.put(segments[i], next);
            }
            node = (Map<String, Object>) next;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> toTree(Object value) {
        Object node = toNode(value);
        return node instanceof Map ? (Map<String, Object>) node : new LinkedHashMap<>();
    }

    /** Maps become nested nodes; other values (numbers, strings, objects) are stored as given. */
    private static Object toNode(Object value) {
        if (value instanceof Map) {
            Map<String, Object> node = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                node.put(String.valueOf(entry.getKey()), toNode(entry.getValue()));
            }
            return node;
        }
        return value;
    }

    private static String trim(String path) {
        String trimmed = path;
        while (trimmed.startsWith("/")) trimmed = trimmed.substring(1);
        while (trimmed.endsWith("/")) trimmed = trimmed.substring(0, trimmed.length() - 1);
        return trimmed;
    }

    @Override
    public String toString() {
        return "/" + path;
    }
}
