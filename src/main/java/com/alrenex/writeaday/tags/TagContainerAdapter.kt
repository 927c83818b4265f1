/*
 * Adapter with one row per tag name; each row is a TagContentViewHolder that loads its own
 * entries. The adapter subscribes to the Otto bus as soon as it is constructed and unsubscribes
 * when it is detached from its RecyclerView. When a TagScrolledToEvent arrives, it finds the row
 * at the event's position and flashes that row's background. The row order is the order of the
 * tagNames list passed in.
 */
package com.alrenex.writeaday.tags

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.writeaday.BusProvider
import com.alrenex.writeaday.R
import com.alrenex.writeaday.databinding.TagContentItemBinding
import com.alrenex.writeaday.otto_events.TagContentsShowLessEvent
import com.alrenex.writeaday.otto_events.TagScrolledToEvent
import com.squareup.otto.Subscribe

class TagContainerAdapter(
  private val context: Context,
  private val fragmentManager: FragmentManager,
  private val tagNames: MutableList<String>,
  private val tagContentsRecyclerView: RecyclerView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  init {
    // Registration happens in the constructor, so the bus can deliver events before the adapter is
    // attached; the matching unregister is in onDetachedFromRecyclerView.
    BusProvider.getInstance().register(this)
  }

  /**
   * Both animators start at the same moment and write the same background on every frame. For the
   * first 2000 ms they interleave; after that only the second runs, and it ends at bgPrimary at
   * 3500 ms.
   */
  private fun animateBackgroundColorFadeInAndOut(view: View) {
    val animColorFrom = ColorEtil.getAttrColor(context, R.attr.bgPrimary)
    // The highlight colour is fgPrimary at 70% alpha.
    val animColorTo = ColorEtil.applyAlpha(ColorEtil.getAttrColor(context, R.attr.fgPrimary), 0.7f)
    val update1Values = intArrayOf(animColorFrom, animColorTo)
    val update2Values = intArrayOf(animColorTo, animColorFrom)

    val backgroundColorAnimation = ValueAnimator.ofArgb(*update1Values)
    backgroundColorAnimation.addUpdateListener { animation -> view.setBackgroundColor(animation.animatedValue as Int) }
    backgroundColorAnimation.setDuration(2000).start()

    val backgroundColorAnimation2 = ValueAnimator.ofArgb(*update2Values)
    backgroundColorAnimation2.addUpdateListener { animation -> view.setBackgroundColor(animation.animatedValue as Int) }
    backgroundColorAnimation2.setDuration(3500).start()
  }

  /**
   * Returns -1 when the name is not in the list, because this is List.indexOf.
   */
  fun findPositionForTagName(tagName: String): Int {
    return tagNames.indexOf(tagName)
  }

  override fun getItemCount(): Int {
    return tagNames.size
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The cast holds because onCreateViewHolder only ever creates TagContentViewHolder.
    val viewHolder = holder as TagContentViewHolder
    viewHolder.bindTagName(tagNames[position])
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val binding = TagContentItemBinding.inflate(inflater, parent, false)
    return TagContentViewHolder(fragmentManager, binding)
  }

  override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
    super.onDetachedFromRecyclerView(recyclerView)
    BusProvider.getInstance().unregister(this)
  }

  @Subscribe
  fun onTagContentsShowLessClicked(event: TagContentsShowLessEvent) {
  }

  @Subscribe
  fun onTagScrolledTo(tagScrolledToEvent: TagScrolledToEvent) {
    // Posting defers the lookup until the RecyclerView's pending layout has run, so that the
    // scrolled-to row has a holder. If that position is still not laid out, the lookup gives null
    // and no animation runs.
    tagContentsRecyclerView.post(Runnable {
      val viewHolder = tagContentsRecyclerView.findViewHolderForAdapterPosition(tagScrolledToEvent.position) as TagContentViewHolder? ?: return@Runnable
      val view = viewHolder.itemView
      animateBackgroundColorFadeInAndOut(view)
    })
  }

}
