/*
 * Adapter that shows a fixed list of InternalTodoFS items, one row each, and hands the same
 * listener to every row's view holder.
 */
package com.alrenex.etils

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.databinding.GodTodoItemBinding

class GodTodoAdapter(
  private val internalTodos: List<InternalTodoFS>,
  private val listener: GodTodoViewHolder.Listener,
) : RecyclerView.Adapter<GodTodoViewHolder>() {

  override fun getItemCount(): Int {
    return internalTodos.size
  }

  override fun onBindViewHolder(holder: GodTodoViewHolder, position: Int) {
    // The holder gets the whole item and does all of its own display.
    holder.bind(internalTodos[position])
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GodTodoViewHolder {
    val binding = GodTodoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return GodTodoViewHolder(binding, listener)
  }

}
