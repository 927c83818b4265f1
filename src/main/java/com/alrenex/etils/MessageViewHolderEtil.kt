/*
 * Renders one message row in a RecyclerView and styles it by the isAuthorGod flag. Flagged
 * messages align to the start, use the gray background, show the app name and keep a 50dp margin
 * on the end side. Other messages mirror this, with a blue background, the user's email as author
 * and the margin on the start side.
 */
package com.alrenex.etils

import android.content.Context
import android.view.Gravity
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.databinding.MessageItemEtilBinding
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.etil.setMargin
import com.alrenex.etils.extensions.color
import com.alrenex.etils.extensions.string
import com.google.firebase.firestore.FirebaseFirestore

class MessageViewHolderEtil(
    private val firestore: FirebaseFirestore,
    private val userEmail: String,
    private val binding: MessageItemEtilBinding
) : RecyclerView.ViewHolder(binding.root) {

  private val context: Context = binding.root.context
  /**
   * Only bind sets this, and the private bind helpers read it, so they must not run before bind.
   */
  private lateinit var message: MessageEtil

  fun bind(message: MessageEtil) {
    this.message = message

    binding.messageText.text = message.text

    bindAlignment()
    bindColors()
    bindAuthor()
    bindMargin()
  }

  private fun bindAuthor() {
    binding.authorText.text = if (message.isAuthorGod) context.string(R.string.app_name) else userEmail
  }

  private fun bindColors() {
    binding.messageContainer.setBackgroundColor(context.color(if (message.isAuthorGod) R.color.message_background_gray else R.color.message_background_blue))
    binding.messageText.setTextColor(context.color(R.color.white))
  }

  private fun bindMargin() {
    val margin = 50.dpToPx
    if (message.isAuthorGod) {
      binding.messageContainer.setMargin(start = 0, end = margin)
    } else {
      binding.messageContainer.setMargin(start = margin, end = 0)
    }
  }

  private fun bindAlignment() {
    binding.root.gravity = if (message.isAuthorGod) Gravity.START else Gravity.END
  }
}
