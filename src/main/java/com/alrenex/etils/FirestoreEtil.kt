/*
 * Small helpers over a Firestore collection: one creates a new document id, and the other applies
 * a partial update and logs the result.
 */
package com.alrenex.etils

import com.alrenex.etils.etil.FirebaseEtil
import com.google.firebase.firestore.CollectionReference
import timber.log.Timber

object FirestoreEtil {

  fun generateId(collectionReference: CollectionReference): String {
    // No path creates a reference with a random id locally; nothing is written to the database.
    return collectionReference.document().id
  }

  fun updateFields(
    collectionReference: CollectionReference,
    id: String,
    updateMap: Map<String, Any>,
  ) {
    collectionReference.document(id).update(updateMap).addOnCompleteListener { task ->
      val didError = FirebaseEtil.handleFirestoreErrorTaskVoid(task, "Failed to update fields for id=$id")
      if (didError) {
        return@addOnCompleteListener
      }
      Timber.d("Successfully updated fields for id=$id")
    }
  }
}
