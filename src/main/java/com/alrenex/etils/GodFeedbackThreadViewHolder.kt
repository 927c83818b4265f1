/*
 * Shows one user's feedback thread: the email, a live message list from a Firestore query for that
 * email, and a composer that saves new messages with isAuthorGod set to true. bind must run before
 * any send click, because the click handler reads the lateinit userEmail. Each bind replaces the
 * click handler and the adapter, so a recycled holder follows the newly bound user.
 */
package com.alrenex.etils

import timber.log.Timber
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.databinding.ThreadViewEtilBinding
import com.alrenex.etils.etil.FirebaseEtil
import com.alrenex.etils.etil.dpToPx
import com.firebase.ui.firestore.FirestoreRecyclerOptions
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore

class GodFeedbackThreadViewHolder(
  private val firestore: FirebaseFirestore,
  private val binding: ThreadViewEtilBinding,
) : RecyclerView.ViewHolder(binding.root) {

  private val context = binding.root.context

  /**
   * Set only in bind, and read when send is pressed.
   */
  private lateinit var userEmail: String

  private fun initMessageComposer() {
    val sendButton = binding.sendButton
    sendButton.setBouncyClickListener {
      // document() with no path makes a new random id, which is stored as both the document key
      // and the message's id field.
      val documentRef = firestore.collection(MessageEtil.COLLECTION_NAME).document()
      val id = documentRef.id
      val email = userEmail
      val messageText = binding.messageComposerEditTextView.text.toString()
      val currentTimeMillis = System.currentTimeMillis()
      documentRef.set(MessageEtil(id, isAuthorGod = true, email, messageText, currentTimeMillis))
        .addOnCompleteListener { task: Task<Void> ->
          val didError = FirebaseEtil.handleFirestoreErrorTaskVoid(task, "Failed to send message")
          // On failure the composer text is kept, so the user can send it again.
          if (didError) return@addOnCompleteListener

          Timber.d("Successfully sent message")
          binding.messageComposerEditTextView.setText("")
          // Scrolls a fixed large distance so the new message comes into view.
          binding.messagesRecyclerView.scrollBy(0, 999.dpToPx)
        }
    }
  }

  private fun initMessagesRecyclerView(email: String) {
    val recyclerView = binding.messagesRecyclerView
    // Reverse layout combined with stackFromEnd keeps the list anchored to its end.
    recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, true).apply {
      stackFromEnd = true
    }
    val firestore = this.firestore
    val firestoreRecyclerOptions = FirestoreRecyclerOptions.Builder<MessageEtil>()
      .setQuery(MessageEtil.queryForUser(this.firestore, email), MessageEtil::class.java)
      .build()
    (recyclerView.adapter as? MessageAdapterEtil)?.stopListening()
    // The old adapter, if any, was stopped just above, so a reused holder stops listening to the
    // previous user's query.
    val messageAdapter = MessageAdapterEtil(context, firestore, email, firestoreRecyclerOptions)
    messageAdapter.startListening()
    recyclerView.adapter = messageAdapter
  }

  fun bind(userEmail: String) {
    this.userEmail = userEmail
    this.binding.userEmailTextView.text = userEmail
    initMessageComposer()
    initMessagesRecyclerView(userEmail)
  }

}
