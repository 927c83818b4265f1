/*
 * Writes change the in-memory store before returning; Firestore's write tasks wait for the server.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Firestore's DocumentReference (firebase-firestore is not served): reads and writes
 * one document of the in-memory database.
 */
public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** Replaces the document with the object's fields. */
    public Task<Void> set(Object data) {
        synchronized (firestore) {
            Map<String, Object> document = new LinkedHashMap<>();
            DataMapper.applyFields(document, DataMapper.toMap(data));
            firestore.documents(collectionPath).put(id, document);
        }
        firestore.notifyChanged();
        return Tasks.forResult(null);
    }

    /** With SetOptions.merge(), only the object's fields are written; the others stay. */
    public Task<Void> set(Object data, SetOptions options) {
        if (!options.merge) {
            return set(data);
        }
        synchronized (firestore) {
            Map<String, Object> document = firestore.documents(collectionPath).get(id);
            if (document == null) {
                document = new LinkedHashMap<>();
                firestore.documents(collectionPath).put(id, document);
            }
            // Fields are merged only at the top level, so a map value replaces the stored map
            // whole; Firestore's merge also merges nested maps.
            DataMapper.applyFields(document, DataMapper.toMap(data));
        }
        firestore.notifyChanged();
        return Tasks.forResult(null);
    }

    /** Fails with NOT_FOUND if the document doesn't exist. */
    public Task<Void> update(Map<String, Object> data) {
        synchronized (firestore) {
            Map<String, Object> document = firestore.documents(collectionPath).get(id);
            if (document == null) {
                return Tasks.forException(new FirebaseFirestoreException(
                        "No document to update: " + collectionPath + "/" + id, FirebaseFirestoreException.Code.NOT_FOUND));
            }
            // Keys are stored as given, so "a.b" becomes one field rather than a nested field path
            // as in Firestore.
            DataMapper.applyFields(document, data);
        }
        firestore.notifyChanged();
        return Tasks.forResult(null);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(field, value);
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(data);
    }

    public Task<Void> delete() {
        synchronized (firestore) {
            firestore.documents(collectionPath).remove(id);
        }
        firestore.notifyChanged();
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    /** Hears the document at once and again after every change, until removed. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        Runnable onChange = () -> listener.onEvent(snapshot(), null);
        firestore.addChangeListener(onChange);
        firestore.post(onChange);
        return () -> firestore.removeChangeListener(onChange);
    }

    private DocumentSnapshot snapshot() {
        synchronized (firestore) {
            Map<String, Object> document = firestore.documents(collectionPath).get(id);
            return new DocumentSnapshot(this, document == null ? null : DataMapper.copy(document));
        }
    }
}
