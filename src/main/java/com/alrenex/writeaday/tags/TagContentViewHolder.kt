/*
 * Binds one tag row: the hashtag name, a count of matching entries read from Realm, and a nested
 * RecyclerView of those entries. Lists with four or more entries get a show more/less toggle. When
 * collapsed, the nested list is clipped to the summed height of its first three children; when
 * expanded, it wraps its content. Each bind records the tag's expanded flag in a map owned by the
 * holder and repoints the shared click listener at the current views. Expanding through the toggle
 * also posts a TagContentsShowLessEvent on the bus.
 */
package com.alrenex.writeaday.tags

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.etil.VibrationEtil
import com.alrenex.etils.extensions.string
import com.alrenex.writeaday.BusProvider
import com.alrenex.writeaday.R
import com.alrenex.writeaday.databinding.TagContentItemBinding
import com.alrenex.writeaday.models.Entry
import com.alrenex.writeaday.models.Tag
import com.alrenex.writeaday.otto_events.TagContentsShowLessEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.realm.Realm

class TagContentViewHolder(
  private val fragmentManager: FragmentManager,
  private val binding: TagContentItemBinding
) : RecyclerView.ViewHolder(binding.root) {

  private val context: Context

  /**
   * The map is per holder instance and keyed by tag name, so a saved flag only matters when this
   * same holder is bound to that tag again.
   */
  private val tagNameExpandedState: MutableMap<String, Boolean>

  var showMoreLessClickListener: ShowMoreLessClickListener? = null

  private var tagName: String? = null

  init {
    context = itemView.context
    tagNameExpandedState = HashMap()

    initListeners()
  }

  private fun initListeners() {

    showMoreLessClickListener = ShowMoreLessClickListener()
    binding.tagEntryShowMore.setOnClickListener(showMoreLessClickListener)
  }

  /**
   * doOnPreDraw waits until the children have been measured. The three heights are then summed;
   * for example, 120 + 80 + 100 gives 300 px. A missing child is logged to Crashlytics and adds 0.
   */
  private fun setRecyclerViewHeightToThreshold(view: RecyclerView) {
    view.doOnPreDraw {
      var totalHeight = 0

      val numItemsThreshold = 3
      for (i in 0 until numItemsThreshold) {
        val child = view.getChildAt(i)
        if (child == null) {
          val crashlytics = FirebaseCrashlytics.getInstance()
          crashlytics.log("Why is this tag entry recycler view child null? i: $i")
        } else {
          totalHeight += view.getChildAt(i).height
        }
      }

      val params = view.layoutParams
      params.height = totalHeight
      view.layoutParams = params
    }
  }

  private fun setRecyclerViewHeightToWrapContent(view: RecyclerView?) {
    // Throws if view is null.
    val params = view!!.layoutParams
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
    view.layoutParams = params
  }

  /**
   * For each Tag row whose text equals tagName, this counts the Entry rows whose id equals that
   * tag's entryId, then adds them up. For example, three tag rows that each point to one existing
   * entry give 3. The use block closes the Realm instance afterwards.
   */
  fun bindTagName(tagName: String) {
    var numCount = 0
    Realm.getDefaultInstance().use { realm ->
      val tagResults = realm.where(Tag::class.java).equalTo("text", tagName).findAll()

      for (tag in tagResults) {
        numCount += realm.where<Entry>(Entry::class.java).equalTo("id", tag.entryId).count().toInt()
      }
    }

    this.tagName = tagName
    // The listener reads this view tag back in onClick to name the tag in the posted event.
    binding.tagEntryShowMore.tag = tagName
    binding.tagNameText.text = "#$tagName"
    binding.numEntriesWithTag.text =
      context.resources.getQuantityString(R.plurals.num_entries_with_hashtag, numCount, numCount)

    // Entries Recycler View
    val tagEntryAdapter = TagEntryAdapter(fragmentManager, tagName)
    binding.tagEntryRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    binding.tagEntryRecyclerView.adapter = tagEntryAdapter

    if (!tagNameExpandedState.containsKey(tagName)) {
      tagNameExpandedState[tagName] = false
    }

    // With 3 or fewer entries there is nothing to hide, so the toggle is removed and the list
    // shows everything.
    if (tagEntryAdapter.itemCount < 4) {
      binding.tagEntryShowMore.visibility = View.GONE
      setRecyclerViewHeightToWrapContent(binding.tagEntryRecyclerView)
    } else {
      binding.tagEntryShowMore.visibility = View.VISIBLE
      // TODO: move the underline to an xml property
      binding.tagEntryShowMore.paintFlags = binding.tagEntryShowMore.paintFlags or Paint.UNDERLINE_TEXT_FLAG

      // The non-null assertion holds because the entry is inserted above whenever it is missing.
      val expanded = tagNameExpandedState[tagName]!!
      if (expanded) {
        binding.tagEntryShowMore.text = context.string(R.string.tags_show_less)
        setRecyclerViewHeightToWrapContent(binding.tagEntryRecyclerView)
      } else {
        binding.tagEntryShowMore.text = context.string(R.string.tags_show_more)
        setRecyclerViewHeightToThreshold(binding.tagEntryRecyclerView)
      }

      // This is called in the same branch that makes the toggle visible, so the lateinit fields
      // are set before the toggle can be clicked.
      showMoreLessClickListener!!.updateViewsToBind(binding.tagEntryRecyclerView, binding.tagEntryShowMore, tagName)
    }
  }

  inner class ShowMoreLessClickListener : View.OnClickListener {

    private lateinit var tagEntryRecyclerView: RecyclerView
    private lateinit var showMoreLessText: TextView
    private lateinit var tagName: String

    /**
     * Chooses the direction by comparing the displayed text with the show-more string, which makes
     * the label act as the state. Both branches keep the label, the list height and the saved flag
     * in step.
     */
    override fun onClick(v: View) {
      VibrationEtil.vibrate(context, VibrationEtil.NORMAL)

      val showMoreLessTextString = showMoreLessText.text

      if (TextUtils.equals(showMoreLessTextString, context.string(R.string.tags_show_more))) {
        setRecyclerViewHeightToWrapContent(tagEntryRecyclerView)

        showMoreLessText.text = context.string(R.string.tags_show_less)

        tagNameExpandedState[tagName] = true

        if (v.tag != null) {
          val tagName = v.tag as String
          BusProvider.getInstance().post(TagContentsShowLessEvent(tagName))
        }
      } else {
        setRecyclerViewHeightToThreshold(tagEntryRecyclerView)
        showMoreLessText.text = context.string(R.string.tags_show_more)

        tagNameExpandedState[tagName] = false
      }

    }

    fun updateViewsToBind(tagEntryRecyclerView: RecyclerView, showMoreLessText: TextView, tagName: String) {
      this.tagEntryRecyclerView = tagEntryRecyclerView
      this.showMoreLessText = showMoreLessText
      this.tagName = tagName
    }
  }

}
