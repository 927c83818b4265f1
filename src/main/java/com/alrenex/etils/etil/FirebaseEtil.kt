/*
 * Collects Firebase helpers that turn a finished Firestore or Realtime Database task, or an error
 * object, into a true-on-error boolean, and report failures through CrashEtil, either logged only
 * or logged with a toast. The text-watcher helper uses handleFirestoreErrorTaskVoid to judge each
 * write it starts, so its callback runs only after a write reports success. The debug dialog feeds
 * parallel name and value lists into a RecyclerViewAdapterEtil. The last three helpers derive keys
 * or IDs from Firebase references. No helper keeps state between calls.
 */
package com.alrenex.etils.etil

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alrenex.etils.R
import com.alrenex.etils.databinding.FirebaseDebugItemBinding
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.firestore.AggregateQuerySnapshot
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot

import timber.log.Timber

object FirebaseEtil {

  /**
   * @return true if there was an error
   */
  @JvmStatic
  fun handleFirebaseFirestoreException(exception: FirebaseFirestoreException?, errorMessage: String): Boolean {
    // A null exception is the success case of a snapshot listener, so nothing is reported.
    if (exception == null) {
      return false
    }
    CrashEtil.logAndShowToast(errorMessage)
    return true
  }

  /**
   * @return true if there was an error
   */
  @JvmStatic
  fun handleFirestoreErrorTaskVoid(task: Task<Void>, errorMessage: String, shouldShowToast: Boolean = true): Boolean {
    // The exception message is appended right after errorMessage with no separator, and a null
    // exception appends the text "null".
    val hasErrorOccurred = !task.isSuccessful

    if (hasErrorOccurred) {
      if (shouldShowToast) {
        CrashEtil.logAndShowToast(errorMessage + task.exception?.message)
      } else {
        CrashEtil.log(errorMessage + task.exception?.message)
      }
    }
    return hasErrorOccurred
  }

  /**
   * @return true if there was an error
   */
  fun handleFirestoreErrorTaskAggregateQuerySnapshot(task: Task<AggregateQuerySnapshot>, errorMessage: String, shouldShowToast: Boolean = true): Boolean {
    // Reports failures the same way as handleFirestoreErrorTaskVoid, but for aggregate query tasks
    // such as counts.
    val hasErrorOccurred = !task.isSuccessful

    if (hasErrorOccurred) {
      if (shouldShowToast) {
        CrashEtil.logAndShowToast(errorMessage + task.exception?.message)
      } else {
        CrashEtil.log(errorMessage + task.exception?.message)
      }
    }
    return hasErrorOccurred
  }

  /**
   * @return true if there was an error
   */
  @JvmStatic
  fun handleFirestoreErrorQuerySnapshot(task: Task<QuerySnapshot>, errorMessage: String, shouldShowToast: Boolean = true): Boolean {
    // This message is built before the success check, so it is composed even on success;
    // errorMessage "Load failed" with exception message "timeout" gives "Load failed (timeout)".
    val fullErrorMessage = "$errorMessage (" + task.exception?.message + ")"
    val hasErrorOccurred = !task.isSuccessful

    if (hasErrorOccurred) {
      if (shouldShowToast) {
        CrashEtil.logAndShowToast(fullErrorMessage)
      } else {
        CrashEtil.log(fullErrorMessage)
      }
    }
    return hasErrorOccurred
  }

  /**
   * @return true if the task failed or the snapshot doesn't exist
   */
  @JvmStatic
  fun handleFirestoreErrorDataSnapshot(task: Task<DataSnapshot>, errorMessage: String, shouldShowToast: Boolean = true): Boolean {
    // The || short-circuits, so result is read only once the task succeeded. A successful read of
    // a missing node still returns true. The exception text is not included in what is reported.
    val hasErrorOccurred = !task.isSuccessful || !task.result.exists()

    if (hasErrorOccurred) {
      if (shouldShowToast) {
        CrashEtil.logAndShowToast(errorMessage)
      } else {
        CrashEtil.log(errorMessage)
      }
    }
    return hasErrorOccurred
  }

  /**
   * @return true if the task failed or the snapshot doesn't exist
   */
  @JvmStatic
  fun handleFirestoreErrorDocumentSnapshot(task: Task<DocumentSnapshot>, errorMessage: String, shouldShowToast: Boolean = true): Boolean {
    // The same rule applies to Firestore documents: a document that does not exist counts as an
    // error.
    val hasErrorOccurred = !task.isSuccessful || !task.result.exists()

    if (hasErrorOccurred) {
      if (shouldShowToast) {
        CrashEtil.logAndShowToast(errorMessage)
      } else {
        CrashEtil.log(errorMessage)
      }
    }
    return hasErrorOccurred
  }

  /**
   * Unlike the task helpers, shouldShowToast defaults to false here, so database errors are only
   * logged unless a toast is asked for.
   */
  fun handleDatabaseError(error: DatabaseError?, errorMessage: String, shouldShowToast: Boolean = false): Boolean {
    val hasErrorOccurred = error != null
    // This runs on every call, so a null error logs "null null" at debug level.
    Timber.d("Database error ${error?.code} ${error?.message}")
    if (hasErrorOccurred) {
      if (shouldShowToast) {
        CrashEtil.logAndShowToast(errorMessage)
      } else {
        CrashEtil.log(errorMessage)
      }
    }
    return hasErrorOccurred
  }

  /**
   * Mirrors every edit of editText into field fieldName of record id, in Firestore, in the
   * Realtime Database, or in both when both references are given. With neither reference, only the
   * chained watcher runs. Each keystroke starts its own write. onCompletedCallback runs once per
   * successful write, so twice per edit when both targets are set.
   */
  fun addTextWatcherWithModelUpdates(
    editText: EditText,
    collectionReference: CollectionReference? = null,
    databaseReference: DatabaseReference? = null,
    id: String,
    fieldName: String,
    textWatcher: TextWatcher? = null,
    onCompletedCallback: (() -> Unit)? = null
  ) {
    editText.addTextChangedListener(object : TextWatcher {

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

      override fun afterTextChanged(editable: Editable?) {
        // Only afterTextChanged is forwarded to the caller's watcher; this wrapper never calls its
        // other two methods.
        textWatcher?.afterTextChanged(editable)

        editable?.let {
          val newText = editable.toString()

          val failureErrorMessage = "Failed to update id ${id} with changed text '${newText}'"

          // This map is used only by the Realtime Database path, which updates children by map,
          // while Firestore updates the single field by name.
          val updatedData = mapOf(fieldName to newText)

          collectionReference?.let {
            collectionReference.document(id).update(fieldName, newText).addOnCompleteListener(object : OnCompleteListener<Void> {
              override fun onComplete(task: Task<Void>) {
                // On failure, a toast shows failureErrorMessage plus the exception text, and the
                // callback is skipped.
                val hasErrorOccurred = handleFirestoreErrorTaskVoid(task, failureErrorMessage)
                if (hasErrorOccurred) return
                onCompletedCallback?.invoke()
              }
            })
          }

          databaseReference?.let {
            databaseReference.child(id).updateChildren(updatedData).addOnCompleteListener(object : OnCompleteListener<Void> {
              override fun onComplete(task: Task<Void>) {
                // This applies the same failure handling as the Firestore branch, even though the
                // write goes to the Realtime Database.
                val hasErrorOccurred = handleFirestoreErrorTaskVoid(task, failureErrorMessage)
                if (hasErrorOccurred) return
                onCompletedCallback?.invoke()
              }
            })
          }

        }
      }
    })
  }

  /** Shows a dialog listing each field name next to its value */
  fun showFirebaseDebugDialog(
    context: Context,
    fieldNames: List<String>,
    fieldValues: List<String>
  ) {
    // The local types keep the row model and its holder private to this dialog.
    data class AdapterModel(var fieldName: String, var fieldValue: String)

    class FirebaseDebugViewHolder(
      val binding: FirebaseDebugItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    val builder = AlertDialog.Builder(context, R.style.DefaultDialogTheme)

    val inflater = LayoutInflater.from(context)
    val contentView = inflater.inflate(R.layout.firebase_debug_dialog, null)

    val recyclerView = contentView.findViewById<RecyclerView>(R.id.debug_dialog_recycler_view)
    recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

    val list = mutableListOf<AdapterModel>()
    // fieldValues is read by position, so it must hold at least as many entries as fieldNames or
    // this throws IndexOutOfBoundsException. Extra values are ignored.
    fieldNames.forEachIndexed { index, fieldName ->
      list.add(AdapterModel(fieldName = fieldName, fieldValue = fieldValues[index] ?: "null"))
    }

    recyclerView.adapter = RecyclerViewAdapterEtil(
      models = list,
      listener = object : RecyclerViewAdapterEtil.Listener<AdapterModel, FirebaseDebugViewHolder> {
        override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): FirebaseDebugViewHolder {
          val binding = FirebaseDebugItemBinding.inflate(inflater, parent, false)
          return FirebaseDebugViewHolder(binding)
        }

        override fun bindViewHolder(holder: FirebaseDebugViewHolder, model: AdapterModel) {
          holder.binding.firebaseDebugFieldName.text = model.fieldName
          holder.binding.firebaseDebugFieldValue.text = model.fieldValue

          // The first row gets 10 dp on top and the last row 10 dp at the bottom, with 5 dp
          // elsewhere, so a one-row list gets 10 dp on both sides. Start and end padding are kept.
          val paddingTop = if (holder.adapterPosition == 0) 10.dpToPx else 5.dpToPx
          val paddingBottom = if (holder.adapterPosition == list.size - 1) 10.dpToPx else 5.dpToPx

          holder.binding.root.setPaddingRelative(
            holder.binding.root.paddingStart, paddingTop,
            holder.binding.root.paddingEnd, paddingBottom
          )
        }

      }
    )

    builder.setView(contentView)
    builder.create().show()
  }

  @JvmStatic
  fun sanitizeForRealtimeDatabase(input: String): String {
    // Realtime Database keys may not contain '.', so each dot becomes an underscore, e.g. "a.b.c"
    // becomes "a_b_c". Other characters pass through.
    return input.replace(".", "_")
  }

  @JvmStatic
  fun generateFirestoreId(collectionReference: CollectionReference): String {
    // document() without a path creates a reference with a new random ID on the client, and
    // nothing is written.
    return collectionReference.document().getId()
  }

  @JvmStatic
  fun generateRealtimeDatabaseKey(databaseReference: DatabaseReference): String {
    // push() creates a child reference with a generated, time-ordered key on the client, and !!
    // turns a null key into a NullPointerException.
    return databaseReference.push().key!!
  }
}
