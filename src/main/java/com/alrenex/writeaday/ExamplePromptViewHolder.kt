/*
 * Shows one example prompt string in a list row. Tapping the row records an analytics event and
 * then passes the same prompt text to the listener.
 */
package com.alrenex.writeaday

import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.setBouncyClickListener
import com.alrenex.writeaday.databinding.ExamplePromptItemBinding

class ExamplePromptViewHolder(
  private val binding: ExamplePromptItemBinding,
  private val listener: Listener,
) : RecyclerView.ViewHolder(binding.root) {
  private val context = binding.root.context

  fun bind(examplePrompt: String) {
    binding.promptTextView.text = examplePrompt
    binding.root.setBouncyClickListener {
      Analytics.track(context, "ai_therapist_example_prompt_clicked")
      listener.onPromptExampleClick(examplePrompt)
    }
  }

  interface Listener {
    fun onPromptExampleClick(examplePrompt: String)
  }
}
