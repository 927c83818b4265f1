package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firestore's Query (firebase-firestore is not served): equality filters and one
 * ordering over the in-memory collection.
 */
public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Object[]> equalityFilters;
    private final String orderField;
    private final Direction orderDirection;

    Query(FirebaseFirestore firestore, String collectionPath, List<Object[]> equalityFilters,
          String orderField, Direction orderDirection) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.equalityFilters = equalityFilters;
        this.orderField = orderField;
        this.orderDirection = orderDirection;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> filters = new ArrayList<>(equalityFilters);
        filters.add(new Object[] {field, value});
        return new Query(firestore, collectionPath, filters, orderField, orderDirection);
    }

    /**
     * Replaces any earlier ordering, unlike Firestore, which chains orderBy calls into secondary
     * orderings.
     */
    public Query orderBy(String field, Direction direction) {
        return new Query(firestore, collectionPath, equalityFilters, field, direction);
    }

    /**
     * Already complete when returned, unlike Firestore's get.
     */
    public Task<QuerySnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    public AggregateQuery count() {
        return new AggregateQuery(this);
    }

    /** Hears the current results at once and again after every change, until removed. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        // Fires after any write to the database, not only on changes to these results.
        Runnable onChange = () -> listener.onEvent(snapshot(), null);
        firestore.addChangeListener(onChange);
        firestore.post(onChange);
        return () -> firestore.removeChangeListener(onChange);
    }

    QuerySnapshot snapshot() {
        List<DocumentSnapshot> matches = new ArrayList<>();
        synchronized (firestore) {
            for (Map.Entry<String, Map<String, Object>> entry : firestore.documents(collectionPath).entrySet()) {
                if (matches(entry.getValue())) {
                    DocumentReference reference = new DocumentReference(firestore, collectionPath, entry.getKey());
                    matches.add(new DocumentSnapshot(reference, DataMapper.copy(entry.getValue())));
                }
            }
        }
        // Documents lacking orderField stay in the results here; Firestore drops them.
        if (orderField != null) {
            Collections.sort(matches, (a, b) -> {
                int order = DataMapper.compare(a.getData().get(orderField), b.getData().get(orderField));
                return orderDirection == Direction.DESCENDING ? -order : order;
            });
        }
        return new QuerySnapshot(matches);
    }

    private boolean matches(Map<String, Object> data) {
        for (Object[] filter : equalityFilters) {
            if (!DataMapper.valuesEqual(data.get((String) filter[0]), filter[1])) {
                return false;
            }
        }
        return true;
    }
}
