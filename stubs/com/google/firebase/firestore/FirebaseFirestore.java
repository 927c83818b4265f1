package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore is not served): one
 * in-memory database per process. Documents live in collections by path; writes complete at once
 * and snapshot listeners hear every change on the main thread.
 */
public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    /** collection path -> (document id -> document data), in insertion order */
    final Map<String, LinkedHashMap<String, Map<String, Object>>> collections = new LinkedHashMap<>();
    private final List<Runnable> changeListeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized LinkedHashMap<String, Map<String, Object>> documents(String collectionPath) {
        LinkedHashMap<String, Map<String, Object>> documents = collections.get(collectionPath);
        if (documents == null) {
            documents = new LinkedHashMap<>();
            collections.put(collectionPath, documents);
        }
        return documents;
    }

    synchronized void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    synchronized void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    /** Tells every snapshot listener, on the main thread, that the data changed. */
    synchronized void notifyChanged() {
        for (Runnable listener : new ArrayList<>(changeListeners)) {
            mainHandler.post(listener);
        }
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
