package com.alrenex.etils

import com.alrenex.etils.efirebase.BaseModelFS
import com.alrenex.etils.etil.FirebaseEtil
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.PropertyName
import com.google.firebase.firestore.Query
import timber.log.Timber

class InternalTodoFS : BaseModelFS {

  lateinit var id: String
  /**
   * key reads id, so reading it before id is assigned throws UninitializedPropertyAccessException,
   * for example on an instance from the no-argument constructor that Firestore has not filled.
   */
  override val key: String
    get() = id
  lateinit var uuid: String

  lateinit var todoText: String
  /** Stored in Firestore under the field name "isChecked" */
  @get:PropertyName("isChecked") @set:PropertyName("isChecked") var isChecked: Boolean = false

  /**
   * The getter is excluded so Firestore does not write the reference as a field. Each instance
   * builds its own reference from the shared Firestore instance.
   */
  @get:Exclude
  override val collectionReference: CollectionReference = FirebaseFirestore.getInstance().collection("internal_todos")

  // Note: this is required for Firebase to unmarshall the data
  constructor() {
  }

  constructor(id: String, uuid: String, todoText: String) {
    this.id = id
    this.uuid = uuid
    this.todoText = todoText
  }

  @Exclude
  fun updateField(field: String, value: Any) {
    collectionReference.document(id)
        .update(field, value)
        .addOnCompleteListener {
          // When the helper returns true the listener returns here, so the success line is logged
          // only for a false result.
          if (FirebaseEtil.handleFirestoreErrorTaskVoid(it, "Couldn't update field($field) with value($value)")) return@addOnCompleteListener
          Timber.d("Successfully updated field($field) with value($value)")
        }
  }

  companion object {
    @JvmStatic
    fun queryForUser(email: String): Query {
      return FirebaseFirestore.getInstance().collection("internal_todos")
          .whereEqualTo("uuid", email)
    }

    /**
     * Does the same single-field update by document id alone, for callers that have no loaded
     * model.
     */
    fun updateField(id: String, field: String, value: Any) {
      FirebaseFirestore.getInstance().collection("internal_todos")
          .document(id)
          .update(field, value)
          .addOnCompleteListener {
            if (FirebaseEtil.handleFirestoreErrorTaskVoid(it, "Failed to get update field $field with $value for $id")) return@addOnCompleteListener
            Timber.d("Successfully updated field $field with $value for $id")
          }
    }

    /**
     * The outcome is reported only through the log, since the call returns nothing to the caller.
     */
    fun deleteOnFirebase(id: String) {
      FirebaseFirestore.getInstance().collection("internal_todos")
          .document(id)
          .delete()
          .addOnCompleteListener {
            if (FirebaseEtil.handleFirestoreErrorTaskVoid(it, "Failed to delete internal todo $id")) return@addOnCompleteListener
            Timber.d("Successfully deleted internal todo")
          }
    }

  }
}
