/*
 * A RecyclerView adapter over a list fixed at construction that hands view holder creation and
 * binding to a Listener. onCreateViewHolder passes a LayoutInflater built from the parent's
 * context, and onBindViewHolder passes the model at the bound position, so the item count is
 * simply the list size.
 */
package com.alrenex.etils.etil

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class RecyclerViewAdapterEtil<AdapterModel, AdapterViewHolder : RecyclerView.ViewHolder>(

    private val models: List<AdapterModel>,
    private val listener: Listener<AdapterModel, AdapterViewHolder>,


) : RecyclerView.Adapter<AdapterViewHolder>() {

  override fun getItemCount(): Int {
    return models.size
  }

  override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
    listener.bindViewHolder(holder, models[position])
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    return listener.createViewHolder(inflater, parent)
  }

  interface Listener<AdapterModel, AdapterViewHolder> {
    fun bindViewHolder(holder: AdapterViewHolder, model: AdapterModel)

    fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): AdapterViewHolder

  }
}
