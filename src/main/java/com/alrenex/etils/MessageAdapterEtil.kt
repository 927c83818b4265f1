/*
 * Shows Firestore message snapshots in a RecyclerView by driving a plain adapter from a FirebaseUI
 * snapshot array. Each add, change, remove or move in the array becomes the matching notify call.
 * Errors are logged and shown as a toast. startListening must run before changes reach the list,
 * and stopListening detaches it.
 */
package com.alrenex.etils

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.databinding.MessageItemEtilBinding
import com.alrenex.etils.etil.CrashEtil
import com.alrenex.etils.extensions.layoutInflater
import com.firebase.ui.common.ChangeEventType
import com.firebase.ui.firestore.ChangeEventListener
import com.firebase.ui.firestore.FirestoreRecyclerOptions
import com.firebase.ui.firestore.ObservableSnapshotArray
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import timber.log.Timber

class MessageAdapterEtil(private val context: Context,
                         private val firestore: FirebaseFirestore,
                         private val userEmail: String,
                         options: FirestoreRecyclerOptions<MessageEtil>
): RecyclerView.Adapter<MessageViewHolderEtil>() {

  /**
   * The live array from the options; getItemCount and onBindViewHolder read its size and indexes,
   * which match the notify calls only while listening.
   */
  private val snapshots: ObservableSnapshotArray<MessageEtil> = options.getSnapshots()

  private val changeEventListener = object: ChangeEventListener {
    override fun onChildChanged(type: ChangeEventType, snapshot: DocumentSnapshot, newIndex: Int, oldIndex: Int) {
      when (type) {
        // ADDED and CHANGED use newIndex, REMOVED uses oldIndex because the item has no new
        // position, and MOVED passes both.
        ChangeEventType.ADDED -> notifyItemInserted(newIndex)
        ChangeEventType.CHANGED -> notifyItemChanged(newIndex)
        ChangeEventType.REMOVED -> notifyItemRemoved(oldIndex)
        ChangeEventType.MOVED -> notifyItemMoved(oldIndex, newIndex)
        else -> Timber.e("Illegal state: $type")
      }
    }

    // Left empty, so there is no whole-list refresh; only the per-item notifications above update
    // the view.
    override fun onDataChanged() {
    }

    override fun onError(e: FirebaseFirestoreException) {
      val message = "Firestore error: $e"
      CrashEtil.logAndShowToast(message)
      Timber.e(message)
    }
  }

  override fun getItemCount(): Int {
    return snapshots.size
  }

  fun startListening() {
    // Only registers the change listener if it isn't registered yet
    if (!snapshots.isListening(changeEventListener)) {
      snapshots.addChangeEventListener(changeEventListener)
    }
  }

  fun stopListening() {
    // Detaches the listener, so later Firestore changes no longer reach the notify calls.
    snapshots.removeChangeEventListener(changeEventListener)
  }

  override fun onBindViewHolder(holder: MessageViewHolderEtil, position: Int) {
    // Indexing the array parses the document at that position into a MessageEtil before it is
    // bound.
    holder.bind(snapshots[position])
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolderEtil {
    Timber.d("aa onCreateViewHolder")
    val inflater = parent.context.layoutInflater
    // attachToParent is false because RecyclerView attaches item views itself. The parent is still
    // passed so layout params resolve.
    val binding = MessageItemEtilBinding.inflate(inflater, parent, false)
    return MessageViewHolderEtil(firestore, userEmail, binding)
  }
}
