package com.alrenex.etils

import com.alrenex.etils.etil.FirebaseEtil
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import timber.log.Timber

class AnalyticsFSEtil {
  companion object {
    /**
     * Firestore update() fails when the document does not exist, so increments only count once the
     * event's document has been created.
     */
    fun log(event: String) {
      FirebaseFirestore.getInstance().collection("analytics").document(event)
        .update("count", FieldValue.increment(1))
        .addOnCompleteListener { task -> onIncrementComplete(event, task) }
    }

    fun fetch(event: String, callback: (Int) -> Unit) {
      FirebaseFirestore.getInstance().collection("analytics").document(event)
        .get()
        .addOnCompleteListener { task -> onFetchComplete(event, callback, task) }
    }

    private fun onIncrementComplete(event: String, task: Task<Void>) {
      if (FirebaseEtil.handleFirestoreErrorTaskVoid(task, "Failed to increment count for $event")) {
      } else {
        Timber.d("Successfully incremented for $event")
      }
    }

    /**
     * When the fetch fails, the callback gets -1 and nothing is written. A missing document is
     * created with count 0.
     */
    private fun onFetchComplete(event: String, callback: (Int) -> Unit, task: Task<DocumentSnapshot>) {
      // The helper also reports a missing document; only a failed fetch stops here.
      if (FirebaseEtil.handleFirestoreErrorDocumentSnapshot(task, "Failed to fetch for $event exception ${task.exception}") && !task.isSuccessful) {
        callback(-1)
        return
      }
      val snapshot = task.result
      if (!snapshot.exists()) {
        // The event has no document yet, so create it with a count of 0
        FirebaseFirestore.getInstance().collection("analytics").document(event)
          .set(mapOf("count" to 0))
          .addOnCompleteListener { task -> onCreateComplete(event, task) }
      }
      // Firestore returns whole numbers as Long. A missing document, a missing field or another
      // type gives -1. toInt() keeps only the low 32 bits.
      val count = snapshot.data?.get("count") as? Long ?: -1L
      Timber.d("Successfully fetched $event with count: $count")
      callback(count.toInt())
    }

    private fun onCreateComplete(event: String, task: Task<Void>) {
      if (FirebaseEtil.handleFirestoreErrorTaskVoid(task, "Failed to create new $event with count 0")) {
      } else {
        Timber.d("Successfully created new $event with count initialized to 0")
      }
    }
  }
}
