package com.google.firebase.firestore;

import java.util.Map;

/**
 * Stand-in for Firestore's DocumentSnapshot (firebase-firestore is not served): a copy of one
 * document's data at the time it was read.
 */
public class DocumentSnapshot {

    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return reference.getId();
    }

    public Map<String, Object> getData() {
        return data;
    }

    /** The document mapped onto a new T, or null if it doesn't exist. */
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : DataMapper.toObject(data, valueType);
    }
}
