/*
 * Fills a RecyclerView with example prompts drawn at random from a string array resource. Each
 * row's tap is passed through to the Listener given to the adapter.
 */
package com.alrenex.writeaday.ai

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alrenex.etils.extensions.stringArray
import com.alrenex.writeaday.ExamplePromptViewHolder
import com.alrenex.writeaday.R
import com.alrenex.writeaday.databinding.ExamplePromptItemBinding

class AiTherapistExamplePromptAdapter(
  private val context: Context,
  private val listener: Listener,
) : RecyclerView.Adapter<ExamplePromptViewHolder>() {

  private val examplePrompts: List<String>

  init {
    // The list is shuffled once, at construction, so the order stays fixed for the adapter's life.
    // subList(0, 6) throws IndexOutOfBoundsException if the array has fewer than six entries.
    examplePrompts = context
      .stringArray(R.array.ai_therapist_example_prompts)
      .toList()
      .shuffled()
      .subList(0, 6)
  }

  interface Listener {
    fun onPromptExampleClick(examplePrompt: String)
  }

  override fun getItemCount(): Int {
    return examplePrompts.size
  }

  override fun onBindViewHolder(holder: ExamplePromptViewHolder, position: Int) {
    holder.bind(examplePrompts[position])
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExamplePromptViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val viewBinding = ExamplePromptItemBinding.inflate(inflater, parent, false)

    // Wraps the adapter's listener so the view holder reports taps without depending on the
    // adapter type.
    val examplePromptViewHolderListener = object : ExamplePromptViewHolder.Listener {
      override fun onPromptExampleClick(examplePrompt: String) {
        listener.onPromptExampleClick(examplePrompt)
      }
    }
    return ExamplePromptViewHolder(viewBinding, examplePromptViewHolderListener)
  }
}
