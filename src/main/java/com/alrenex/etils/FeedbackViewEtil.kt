/*
 * Shows one user's feedback thread as a live Firestore message list, with a composer for sending
 * new messages. Nothing works until bind stores the Firestore instance, thread email and callback,
 * and then sets up the list adapter and the send button. The adapter listens only while the view
 * is attached to a window, so updates stop on detach and resume on reattach.
 */
package com.alrenex.etils

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.alrenex.etils.databinding.FeedbackViewLayoutBinding
import com.alrenex.etils.etil.FirebaseEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.extensions.layoutInflater
import com.firebase.ui.firestore.FirestoreRecyclerOptions
import com.google.firebase.firestore.FirebaseFirestore
import timber.log.Timber

class FeedbackViewEtil @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

  private val binding: FeedbackViewLayoutBinding = FeedbackViewLayoutBinding.inflate(context.layoutInflater, this, true)

  lateinit var firestore: FirebaseFirestore
  /** The email of the user who this conversation thread is associated with. */
  lateinit var threadUserEmail: String
  /**
   * Runs after each message is sent successfully; like the two fields above, reading it before
   * bind throws UninitializedPropertyAccessException.
   */
  lateinit var updateMostRecentCallback: () -> Unit

  private fun initMessageRecyclerView() {
    // The third argument reverses the layout, so the list fills from the bottom, as a chat does.
    binding.messagesRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)
    val options = FirestoreRecyclerOptions.Builder<MessageEtil>()
      .setQuery(MessageEtil.queryForUser(firestore, threadUserEmail), MessageEtil::class.java)
      .build()
    (binding.messagesRecyclerView.adapter as? MessageAdapterEtil)?.stopListening()
    // The line above stops any adapter left from an earlier bind before it is replaced, so a
    // rebind leaves only one query listening.
    val messageAdapter = MessageAdapterEtil(context, firestore, threadUserEmail, options)
    messageAdapter.startListening()
    binding.messagesRecyclerView.adapter = messageAdapter
  }

  private fun initMessageComposer() {
    binding.sendButton.setBouncyClickListener {
      // document() with no path creates a reference with a client-generated id, so the message can
      // carry its own id before it is written.
      val messageReference = firestore.collection(MessageEtil.COLLECTION_NAME).document()
      val message = MessageEtil(
        id = messageReference.id,
        threadUserEmail = threadUserEmail,
        text = binding.messageEditText.text.toString(),
        createdAtMillis = System.currentTimeMillis(),
      )
      messageReference.set(message)
        .addOnCompleteListener { task ->
          val didError = FirebaseEtil.handleFirestoreErrorTaskVoid(task, "Failed to send message")
          // On failure the typed text stays in the field, so the user can send it again.
          if (didError) {
            return@addOnCompleteListener
          }
          Timber.d("Successfully sent message")
          binding.messageEditText.setText("")
          binding.messagesRecyclerView.scrollBy(0, 999.dpToPx) // scroll all the way down
          updateMostRecentCallback()
        }
    }
  }

  /**
   * Resumes the listener that onDetachedFromWindow stopped; before bind there is no adapter, and
   * the safe cast makes this a no-op.
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    (binding.messagesRecyclerView.adapter as? MessageAdapterEtil)?.startListening()
  }

  override fun onDetachedFromWindow() {
    (binding.messagesRecyclerView.adapter as? MessageAdapterEtil)?.stopListening()
    super.onDetachedFromWindow()
  }

  private fun init_afterBind() {
    initMessageRecyclerView()
    initMessageComposer()
  }

  /** This should always be called after initialization. */
  fun bind(
    firestore: FirebaseFirestore,
    threadUserEmail: String,
    updateMostRecentCallback: () -> Unit,
  ) {
    this.firestore = firestore
    this.threadUserEmail = threadUserEmail
    this.updateMostRecentCallback = updateMostRecentCallback
    init_afterBind()
  }
}
