/*
 * Shows one row per model in the repo it was given, binds each row to its model, and gives every
 * row the same listener for its buttons.
 */
package com.alrenex.etils.etil

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.databinding.ViewLiveEditorItemBinding

class ViewLiveEditorRecyclerAdapter(private val repo: ViewLiveEditorRepo, private val listener: ViewLiveEditorViewHolder.Listener) : RecyclerView.Adapter<ViewLiveEditorViewHolder>() {

  override fun getItemCount(): Int {
    // The repo is fixed at construction, so the count is always its three models.
    return repo.getModels().size
  }

  override fun onBindViewHolder(holder: ViewLiveEditorViewHolder, position: Int) {
    holder.bind(repo.getModels()[position])
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewLiveEditorViewHolder {
    val binding = ViewLiveEditorItemBinding.inflate(parent.layoutInflater, parent, false)
    return ViewLiveEditorViewHolder(binding, listener)
  }

}
