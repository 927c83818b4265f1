/*
 * Adapter with one thread row per user email, in list order; every row shares the same Firestore
 * instance.
 */
package com.alrenex.etils

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.databinding.ThreadViewEtilBinding
import com.alrenex.etils.etil.layoutInflater
import com.google.firebase.firestore.FirebaseFirestore

class GodFeedbackThreadsAdapter(
  private val firestore: FirebaseFirestore,
  private val userEmails: List<String>,
) : RecyclerView.Adapter<GodFeedbackThreadViewHolder>() {

  override fun getItemCount(): Int {
    return userEmails.size
  }

  override fun onBindViewHolder(holder: GodFeedbackThreadViewHolder, position: Int) {
    // Rebinding passes the new email, and the holder then rebuilds its query and its click
    // handler.
    holder.bind(userEmails[position])
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GodFeedbackThreadViewHolder {
    val firestore = this.firestore
    val binding = ThreadViewEtilBinding.inflate(parent.layoutInflater, parent, false)
    return GodFeedbackThreadViewHolder(firestore, binding)
  }

}
