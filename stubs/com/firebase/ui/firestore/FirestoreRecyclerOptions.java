package com.firebase.ui.firestore;

import com.google.firebase.firestore.Query;

/**
 * Stand-in for FirebaseUI-Firestore's FirestoreRecyclerOptions (its library needs the real
 * Firestore, which is not served): a query's results as a live array of T.
 */
public final class FirestoreRecyclerOptions<T> {

    private final ObservableSnapshotArray<T> snapshots;

    private FirestoreRecyclerOptions(ObservableSnapshotArray<T> snapshots) {
        this.snapshots = snapshots;
    }

    public ObservableSnapshotArray<T> getSnapshots() {
        return snapshots;
    }

    public static final class Builder<T> {

        private ObservableSnapshotArray<T> snapshots;

        public Builder<T> setQuery(Query query, Class<T> modelClass) {
            snapshots = new ObservableSnapshotArray<>(query, modelClass);
            return this;
        }

        public FirestoreRecyclerOptions<T> build() {
            return new FirestoreRecyclerOptions<>(snapshots);
        }
    }
}
