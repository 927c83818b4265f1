package com.alrenex.writeaday.tags

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.writeaday.R
import com.alrenex.writeaday.models.Tag
import io.realm.Realm

/**
 * The tags sheet: every tag written in the entries, each with its entries.
 */
class TagFragment : Fragment() {

  private val tagNames: MutableList<String> = ArrayList()
  private var tagContentsRecyclerView: RecyclerView? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val rootView = inflater.inflate(R.layout.tag_fragment, container, false)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.tag_contents_recycler_view)
    recyclerView.layoutManager = LinearLayoutManager(context)
    loadTagNames()
    recyclerView.adapter = TagContainerAdapter(requireContext(), parentFragmentManager, tagNames, recyclerView)
    tagContentsRecyclerView = recyclerView
    return rootView
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Detaching the adapter unregisters it from the bus.
    tagContentsRecyclerView?.adapter = null
    tagContentsRecyclerView = null
  }

  /** Reloads the tags, so those written since the sheet was made show too. */
  fun updateTags() {
    loadTagNames()
    tagContentsRecyclerView?.adapter?.notifyDataSetChanged()
  }

  private fun loadTagNames() {
    tagNames.clear()
    Realm.getDefaultInstance().use { realm ->
      tagNames.addAll(realm.where(Tag::class.java).findAll().map { it.text }.distinct().sorted())
    }
  }
}
