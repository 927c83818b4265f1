/*
 * Lets Firestore-backed model classes write themselves, or a map of fields, into the document
 * named by key inside the subclass's collection. Each write is asynchronous. Success is logged and
 * the optional callback runs from the completion listener, while failures go to
 * CrashEtil.logAndShowToast instead of being thrown.
 */
package com.alrenex.etils.efirebase

import com.alrenex.etils.etil.CrashEtil
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.SetOptions
import timber.log.Timber

abstract class BaseModelFS {

  /**
   * Excluded from serialization so the reference is not stored as a document field, whereas key is
   * written along with the data.
   */
  @get:Exclude
  abstract val collectionReference: CollectionReference

  abstract val key: String

  @Exclude
  fun getDocumentReference(): DocumentReference {
    return collectionReference.document(key)
  }

  @Exclude
  fun saveToFirestoreWithKey(onSaveSuccess: Runnable? = null) {
    try {
      collectionReference
          .document(key)
          .set(this, SetOptions.merge())
          .addOnCompleteListener {
            if (it.isSuccessful) {
              Timber.i("Successfully saved key ${key}")
              onSaveSuccess?.run()
            } else {
              CrashEtil.logAndShowToast("Failed to save key: $key")
            }
          }
    } catch (e: Exception) {
      CrashEtil.logAndShowToast("Crash while trying to save to firestore.")
    }
  }

  @Exclude
  fun saveToFirestoreWithoutKey(onSaveSuccess: Runnable? = null) {
    try {
      // add lets Firestore generate a new document ID, so key decides nothing about where the
      // object lands and only appears in the logs.
      collectionReference
          .add(this)
          .addOnCompleteListener {
            if (it.isSuccessful) {
              Timber.i("Successfully saved key ${key}")
              onSaveSuccess?.run()
            } else {
              CrashEtil.logAndShowToast("Failed to save key: $key")
            }
          }
    } catch (e: Exception) {
      CrashEtil.logAndShowToast("Crash while trying to save to firestore.")
    }
  }

  @Exclude
  fun updateFirestore(map: Map<String, Any>, onUpdateSuccess: Runnable? = null) {

    // Reads the document first to choose between update, which requires an existing document, and
    // a merging set, which creates a missing one.
    collectionReference
        .document(key)
        .get()
        .addOnCompleteListener { task ->

          try {
            // Update the document if it exists, otherwise create it by merging the values in
            if (task.result.exists()) {
              collectionReference
                  .document(key)
                  .update(map)
                  .addOnCompleteListener {
                    if (it.isSuccessful) {
                      Timber.i("Successfully updated key ${key}")
                      onUpdateSuccess?.run()
                    } else {
                      CrashEtil.logAndShowToast("Failed to update key: $key")
                    }
                  }
            } else {
              collectionReference
                  .document(key)
                  .set(map, SetOptions.merge())
                  .addOnCompleteListener {
                    if (it.isSuccessful) {
                      Timber.i("Successfully saved key ${key}")
                      onUpdateSuccess?.run()
                    } else {
                      CrashEtil.logAndShowToast("Failed to save key: $key")
                    }
                  }
            }

          } catch (e: FirebaseFirestoreException) {
            // task.result throws RuntimeExecutionException when the read failed, so a failed read
            // lands here and neither write is attempted.
            CrashEtil.logAndShowToast(e)
          } catch (e: RuntimeExecutionException) {
            CrashEtil.logAndShowToast(e)
          }

        }
  }

}
