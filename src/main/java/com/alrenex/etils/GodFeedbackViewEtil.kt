/*
 * Full-size view that lists feedback threads for all users. bind stores the Firestore instance,
 * adds the recycler view as a child, and fetches user emails asynchronously, installing the
 * adapter only when they arrive. bind is meant to run once, since each call adds the same child
 * view again.
 */
package com.alrenex.etils

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.efirebase.UserFSEtil
import com.google.firebase.firestore.FirebaseFirestore

class GodFeedbackViewEtil @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
) : FrameLayout(context, attributeSet) {

  private lateinit var firestore: FirebaseFirestore
  private val threadsRecyclerView = RecyclerView(context)

  private fun init(allEmails: List<String>) {
    // Reverse layout puts the last email in the list at the top of the screen.
    val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)
    threadsRecyclerView.layoutManager = layoutManager
    val adapter = GodFeedbackThreadsAdapter(firestore, allEmails)
    threadsRecyclerView.adapter = adapter
  }

  fun bind(firestore: FirebaseFirestore) {
    this.firestore = firestore
    addView(
      threadsRecyclerView,
      ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    )

    // Until this callback runs, the recycler view has no adapter and shows nothing.
    UserFSEtil.getUserEmails(firestore) { allEmails ->
      init(allEmails)
    }
  }

}
