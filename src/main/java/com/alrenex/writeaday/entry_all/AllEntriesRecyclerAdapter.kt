/*
 * Shows a list of entries as rows that start at a fixed collapsed height and grow or shrink with a
 * spring animation when tapped. Binding resets each row to the collapsed height and hands the
 * holder a listener that reads the adapter's state. A root-view tap goes through onRootViewClick,
 * which picks a target height and calls animateRowHeight, then sets the overlay and prompt to
 * match. One spring system is shared by all rows, and each row keeps its running spring in a view
 * tag so the next animation can replace it.
 */
package com.alrenex.writeaday.entry_all

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.ViewEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.etil.setLayoutHeight
import com.alrenex.etils.extensions.layoutInflater
import com.alrenex.writeaday.R
import com.alrenex.writeaday.databinding.EntryItemBinding
import com.alrenex.writeaday.entry.EntryHeightHelper
import com.alrenex.writeaday.entry.EntryViewHolder
import com.alrenex.writeaday.models.Entry
import com.alrenex.writeaday.ui.day.DayEntryRepository
import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringConfig
import com.facebook.rebound.SpringSystem
import timber.log.Timber
import kotlin.math.roundToInt

class AllEntriesRecyclerAdapter(
    private val context: Context,
    private val entryList: ArrayList<Entry>,
    private val fragmentManager: FragmentManager,
    private val entryRepository: DayEntryRepository,
    private val entryRecyclerView: RecyclerView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{

  /**
   * View-type codes checked in onCreateViewHolder: ITEM_DAY_DATE builds a DayViewHolder, and any
   * other value builds an EntryViewHolder.
   */
  companion object {
    private const val ITEM_DAY_DATE = 1
    private const val ITEM_EVENT = 2
  }

  /**
   * Set once the adapter leaves its RecyclerView and never reset; holders read it through the
   * bound listener.
   */
  private var isDetachedFromRecyclerView = false

  /**
   * Shared by all rows' height springs.
   */
  private val springSystem = SpringSystem.create()

  /**
   * Collapsed row height in pixels, also the minimum target when a row expands.
   */
  private val defaultEntryHeight = 100.dpToPx

  override fun getItemCount() = entryList.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    val viewHolder = if (viewType == ITEM_DAY_DATE) {
      val dayDateView = inflater.inflate(R.layout.item_day_date, parent, false)
      DayViewHolder(dayDateView)
    } else {
      EntryViewHolder(fragmentManager, entryRepository, EntryItemBinding.inflate(context.layoutInflater, parent, false), object: EntryViewHolder.EntryListener {
        override fun onCheckButtonClick(position: Int, entry: Entry, entryInputText: String, updateToViewModeCallback: () -> Unit) {
        }

        override fun onEntryDelete(position: Int, entry: Entry) {
        }

        override fun onEntryLongClick(position: Int, entry: Entry, entryHolder: EntryViewHolder) {
        }

        override fun onEntryTimeClick(position: Int, entry: Entry) {
        }

        override fun onEntryTimeLongClick(position: Int, entry: Entry) {
        }
      })
    }

    return viewHolder
  }

  override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
    val holder = viewHolder as EntryViewHolder
    val entry = entryList[position]

    // Gives the holder access to adapter state: the detach flag, the default height, lookup in
    // entryList and change notification.
    val listener = object : EntryViewHolder.Listener {
      override fun isDetachedFromRecyclerView(): Boolean {
        return isDetachedFromRecyclerView
      }

      override fun updateToEditMode(entryViewHolder: EntryViewHolder) {
      }

      override fun onRootViewClicked(entryViewHolder: EntryViewHolder) {
        onRootViewClick(entryViewHolder)
      }

      override fun getDefaultEntryHeight(): Int {
        return defaultEntryHeight
      }

      override fun findEntryFromId(entryId: Int): Entry? {
        // Returns the first entry with a matching id, or null if none matches.
        entryList.firstOrNull { it.id == entryId }?.let { return it }
        return null
      }

      override fun notifyItemChanged(position: Int) {
        this@AllEntriesRecyclerAdapter.notifyItemChanged(position)
      }
    }

    holder.bind(entry, listener)

    // set background color
    holder.binding.root.setBackgroundColor(holder.entry!!.computeColor_colorFraction_elseColor(context))

    // set default height
    holder.binding.root.setLayoutHeight(defaultEntryHeight)

    holder.updateBottomFadeOverlay()
    holder.showBottomFadeOverlay()

    holder.updateBottomStroke()
  }

  private fun createSpringAndSetTag(rootView: View): Spring {
    val spring = springSystem.createSpring()
    rootView.setTag(R.id.entry_recycler_height_spring, spring)
    return spring
  }

  private fun onRootViewClick(holder: EntryViewHolder) {
    Timber.d("eee maybeExpandEntryView()")

    // The target is never below the collapsed height. With a collapsed height of 300 px, a full
    // height of 500 and a current height of 300, the row expands to 500. A second tap sees 500 not
    // greater than 500 and collapses to 300.
    val newHeight = Math.max(EntryHeightHelper.getFullyVisibleHeightWithMargin(context, holder), defaultEntryHeight)
    val currentHeight = holder.itemView.height

    Timber.d("aa maybeExpandEntryView() newHeight:$newHeight currentHeight:$currentHeight for entry title: ${holder.entry!!.title}")

    // Compared against the current laid-out height, which may be partway through an earlier
    // animation.
    val shouldExpand = newHeight > holder.itemView.height
    val targetHeight = if (shouldExpand) newHeight else defaultEntryHeight

    animateRowHeight(holder, targetHeight)

    if (shouldExpand) {
      holder.hideBottomFadeOverlay()
    } else {
      holder.showBottomFadeOverlay()
    }

    // Runs after animateRowHeight, which always sets the collapsed prompt, so an expanding row
    // ends with the expanded prompt.
    if (shouldExpand) {
      holder.updatePromptForExpandedEntry()
    } else {
      holder.updatePromptForCollapsedEntry()
    }

    holder.binding.root.alpha = 1f
  }

  /**
   * Holds the date label for day-date rows.
   */
  inner class DayViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    val dayDateText: TextView = v.findViewById(R.id.day_date_text)
  }

  private fun animateRowHeight(viewHolder: RecyclerView.ViewHolder, targetHeight: Int) {
    Timber.d("eee animateRowHeight() targetHeight=$targetHeight")

    // Captured before posting, so the spring starts from the height the row has at call time.
    val startingHeight = viewHolder.itemView.height

    // Don't animate if there's no view height yet
    if (startingHeight == 0) return

    if (viewHolder is EntryViewHolder) {
      viewHolder.centerIfEntryTextHeightLessThanThisHeight(targetHeight)

      viewHolder.updateBottomFadeOverlay()
      viewHolder.updateBottomStroke()
      viewHolder.updatePromptForCollapsedEntry()
    }

    // Runs on the next animation frame.
    viewHolder.itemView.postOnAnimation {
      // Replace any spring still running on this row
      (viewHolder.itemView.getTag(R.id.entry_recycler_height_spring) as? Spring)?.destroy()

      val spring = createSpringAndSetTag(viewHolder.itemView)

      // A tension of 400 and a friction of 40, with clamping so the height does not overshoot the
      // target.
      spring.setSpringConfig(SpringConfig(400.0, 40.0))

      spring.setOvershootClampingEnabled(true)
      spring.addListener(object : SimpleSpringListener() {
        override fun onSpringUpdate(spring: Spring) {
          val value = spring.currentValue
          // The spring's progress toward 1 is mapped onto the range from startingHeight to
          // targetHeight.
          val newHeight = Etil.mapValue(value.toFloat(), 0f, 1f, startingHeight, targetHeight).roundToInt()

          ViewEtil.setLayoutHeight(viewHolder.itemView, newHeight)
        }
      })
      spring.setEndValue(1.0)
    }

  }

  override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
    super.onDetachedFromRecyclerView(recyclerView)
    // Holders read this flag through isDetachedFromRecyclerView in the bound listener.
    isDetachedFromRecyclerView = true
  }
}
