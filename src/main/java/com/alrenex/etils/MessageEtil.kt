/*
 * Maps documents of the message collection to this data class and wraps the Firestore queries and
 * updates run on them. Each public method starts an asynchronous task and passes it to a private
 * completion handler. That handler returns early when the FirebaseEtil check reports failure;
 * otherwise it logs and hands the result to the caller's callback. Messages are grouped by
 * threadUserEmail, and isSeen tracks unseen state, which markSeen and markAllSeen set to true.
 */
package com.alrenex.etils

import com.alrenex.etils.etil.FirebaseEtil
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.AggregateQuerySnapshot
import com.google.firebase.firestore.AggregateSource
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.PropertyName
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import timber.log.Timber

data class MessageEtil(
    var id: String,
    @get:PropertyName("isAuthorGod") @set:PropertyName("isAuthorGod") var isAuthorGod: Boolean = false,
    var threadUserEmail: String,
    var text: String,
    var createdAtMillis: Long,
    @get:PropertyName("isSeen") @set:PropertyName("isSeen") var isSeen: Boolean = false
) {
  // No-arg constructor used by Firestore when mapping documents to objects.
  constructor() : this("", false, "", "", 0, false)

  companion object {

    // These names must match the property names the data class maps, or filters and updates will
    // target fields that no document has.
    val COLLECTION_NAME = "message"
    val FIELD_IS_AUTHOR_GOD = "isAuthorGod"
    val FIELD_THREAD_USER_EMAIL = "threadUserEmail"
    val FIELD_TEXT = "text"
    val FIELD_CREATED_AT_MILLIS = "createdAtMillis"
    val FIELD_IS_SEEN = "isSeen"

    // This only builds the query and does not run it; sorting createdAtMillis descending returns
    // the newest messages first.
    fun queryForUser(firestore: FirebaseFirestore, userEmail: String): Query =
        firestore.collection(COLLECTION_NAME)
            .whereEqualTo(FIELD_THREAD_USER_EMAIL, userEmail)
            .orderBy(FIELD_CREATED_AT_MILLIS, Query.Direction.DESCENDING)

    // The update does not report back to the caller; its only outcome is the log line written by
    // onFieldUpdated.
    private fun updateField(firestore: FirebaseFirestore, id: String, field: String, value: Any) {
      firestore
          .collection(
              COLLECTION_NAME
          )
          .document(id)
          .update(field, value)
          .addOnCompleteListener { task -> onFieldUpdated(field, value, task) }
    }

    private fun onFieldUpdated(field: String, value: Any, task: Task<Void>) {
      if (FirebaseEtil.handleFirestoreErrorTaskVoid(task, "Failed to update field $field with value $value")) {
        return
      }
      Timber.d("Successfully updated field $field with value $value")
    }

    fun fetchUnseenMessages(
        firestore: FirebaseFirestore,
        userEmail: String,
        callback: (List<MessageEtil>) -> Unit
    ) {
      firestore.collection(COLLECTION_NAME)
          .whereEqualTo(FIELD_THREAD_USER_EMAIL, userEmail)
          .whereEqualTo(FIELD_IS_SEEN, false)
          .get()
          .addOnCompleteListener { task ->
            onUnseenMessagesFetched(userEmail, callback, task)
          }
    }

    private fun onUnseenMessagesFetched(userEmail: String, callback: (List<MessageEtil>) -> Unit, task: Task<QuerySnapshot>) {
      if (FirebaseEtil.handleFirestoreErrorQuerySnapshot(task, "Failed to fetch unseen messages for user $userEmail")) {
        return
      }
      // This mapping relies on the no-arg constructor; an empty snapshot gives an empty list,
      // which still reaches the callback.
      val messages = task.result.toObjects(MessageEtil::class.java)
      Timber.d("Successfully fetched unseen messages for user $userEmail: $messages")
      callback(messages)
    }

    // This fetches first, then sends one separate update per unseen message; nothing signals when
    // all updates have finished, and an empty result sends none.
    fun markAllSeen(firestore: FirebaseFirestore, userEmail: String) {
      fetchUnseenMessages(firestore, userEmail) { unseenMessages ->
        unseenMessages.forEach { message -> markSeen(firestore, message.id) }
      }
    }

    fun markSeen(firestore: FirebaseFirestore, messageId: String) =
        updateField(firestore, messageId, FIELD_IS_SEEN, true)

    fun fetchUnseenCount(
        firestore: FirebaseFirestore,
        userEmail: String,
        callback: (Int) -> Unit
    ) {
      // The server counts the matches, so no message documents are downloaded; the Long count is
      // narrowed to Int before the callback.
      firestore.collection(COLLECTION_NAME)
          .whereEqualTo(FIELD_THREAD_USER_EMAIL, userEmail)
          .whereEqualTo(FIELD_IS_SEEN, false)
          .count()
          .get(AggregateSource.SERVER)
          .addOnCompleteListener { task ->
            onUnseenCountFetched(userEmail, callback, task)
          }
    }

    private fun onUnseenCountFetched(
        userEmail: String,
        onFetched: (Int) -> Unit,
        task: Task<AggregateQuerySnapshot>
    ) {
      if (FirebaseEtil.handleFirestoreErrorTaskAggregateQuerySnapshot(task, "Failed to fetch unseen count for user $userEmail")) {
        return
      }
      val snapshot = task.result
      val count = snapshot.count
      Timber.d("Successfully fetched unseen count for user $userEmail: $count")
      onFetched(count.toInt())
    }
  }
}
