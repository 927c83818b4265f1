/*
 * Computes removals, additions, moves and changes by comparing document ids across whole results;
 * FirebaseUI takes them from the snapshot's document changes.
 */
package com.firebase.ui.firestore;

import com.firebase.ui.common.ChangeEventType;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for FirebaseUI-Firestore's ObservableSnapshotArray (its library needs the real
 * Firestore, which is not served): while a listener is added, it follows the query and reports
 * each added, changed and removed document.
 */
public class ObservableSnapshotArray<T> extends AbstractList<T> {

    private final Query query;
    private final Class<T> modelClass;
    private final List<ChangeEventListener> listeners = new ArrayList<>();
    private List<DocumentSnapshot> documents = new ArrayList<>();
    private ListenerRegistration registration;

    ObservableSnapshotArray(Query query, Class<T> modelClass) {
        this.query = query;
        this.modelClass = modelClass;
    }

    @Override
    public T get(int index) {
        return documents.get(index).toObject(modelClass);
    }

    @Override
    public int size() {
        return documents.size();
    }

    public boolean isListening(ChangeEventListener listener) {
        return listeners.contains(listener);
    }

    /**
     * A listener added once data has arrived hears nothing until the next snapshot; FirebaseUI
     * replays the current items to it as ADDED events, then onDataChanged.
     */
    public ChangeEventListener addChangeEventListener(ChangeEventListener listener) {
        listeners.add(listener);
        if (registration == null) {
            // The error is dropped, so listeners never get onError as in FirebaseUI.
            registration = query.addSnapshotListener((EventListener<QuerySnapshot>) (value, error) -> onSnapshot(value));
        }
        return listener;
    }

    public void removeChangeEventListener(ChangeEventListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && registration != null) {
            registration.remove();
            registration = null;
            documents = new ArrayList<>();
        }
    }

    private void onSnapshot(QuerySnapshot snapshot) {
        List<DocumentSnapshot> old = documents;
        List<DocumentSnapshot> now = new ArrayList<>(snapshot.getDocuments());
        List<DocumentSnapshot> working = new ArrayList<>(old);
        // Removals first, from the end, so the old indexes stay right
        for (int i = working.size() - 1; i >= 0; i--) {
            if (indexOfId(now, working.get(i).getId()) < 0) {
                DocumentSnapshot removed = working.remove(i);
                documents = new ArrayList<>(working);
                for (ChangeEventListener l : new ArrayList<>(listeners)) l.onChildChanged(ChangeEventType.REMOVED, removed, -1, i);
            }
        }
        for (int newIndex = 0; newIndex < now.size(); newIndex++) {
            DocumentSnapshot document = now.get(newIndex);
            int oldIndex = indexOfId(working, document.getId());
            ChangeEventType type;
            if (oldIndex < 0) {
                working.add(newIndex, document);
                type = ChangeEventType.ADDED;
            } else {
                boolean changed = !working.get(oldIndex).getData().equals(document.getData());
                working.remove(oldIndex);
                working.add(newIndex, document);
                if (oldIndex != newIndex) type = ChangeEventType.MOVED;
                else if (changed) type = ChangeEventType.CHANGED;
                else continue;
            }
            documents = new ArrayList<>(working);
            for (ChangeEventListener l : new ArrayList<>(listeners)) l.onChildChanged(type, document, newIndex, oldIndex);
        }
        documents = now;
        for (ChangeEventListener l : new ArrayList<>(listeners)) l.onDataChanged();
    }

    private static int indexOfId(List<DocumentSnapshot> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(id)) return i;
        }
        return -1;
    }
}
