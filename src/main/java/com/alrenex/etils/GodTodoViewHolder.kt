/*
 * Holds one row of a to-do list. bind shows an entry's text and checked state. The listeners set
 * once in init report checkbox changes and taps on the text to a Listener, using the id of the
 * entry bound last.
 */
package com.alrenex.etils

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.databinding.GodTodoItemBinding

class GodTodoViewHolder(
  private val binding: GodTodoItemBinding,
  private val listener: GodTodoViewHolder.Listener
) : RecyclerView.ViewHolder(binding.root) {

  /**
   * Set by bind and read when an event fires, so a recycled holder reports the entry it currently
   * shows.
   */
  private lateinit var internalTodo: InternalTodoFS
  private val context: Context = binding.root.context

  init {
    binding.todoCheckbox.setOnCheckedChangeListener { buttonView, checkedState ->
      val isChecked = checkedState
      listener.onTodoChecked(id = internalTodo.id, checked = isChecked)
    }

    // Passes the tap offsets through and anchors the callback to the text field, not to the view
    // argument.
    binding.todoEditText.setCoordinateBouncyClickListener { view, anchorOffsetX, anchorOffsetY ->
      listener.onTodoClick(id = internalTodo.id, anchorView = binding.todoEditText, anchorOffsetX = anchorOffsetX, anchorOffsetY = anchorOffsetY)
    }
  }

  fun bind(internalTodo: InternalTodoFS) {
    this.internalTodo = internalTodo
    binding.todoEditText.setText(internalTodo.todoText)
    binding.todoCheckbox.isChecked = internalTodo.isChecked
  }

  interface Listener {
    fun onTodoChecked(id: String, checked: Boolean)
    fun onTodoClick(id: String, anchorView: View, anchorOffsetX: Float, anchorOffsetY: Float)
  }
}
