/*
 * Feeds a RecyclerView with one row per week, newest first, reaching back from the current week
 * far enough to cover recent entries. An extra month-name header item is added for each week that
 * contains a month's 1st. The constructor reads Realm once to size the range, builds the calendars
 * list and registers on EventBus. Mood and sparkline events map a day key to an adapter position
 * and are forwarded to that week's visible row holder. calendars drives the item count, the view
 * types and binding.
 */
package com.alrenex.writeaday.month

import android.content.Context
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.etil.ymd
import com.alrenex.etils.extensions.layoutInflater
import com.alrenex.writeaday.databinding.MonthNameItemBinding
import com.alrenex.writeaday.databinding.MonthRowItemBinding
import com.alrenex.writeaday.events.SparklineCountChangedEvent
import com.alrenex.writeaday.models.Day
import com.alrenex.writeaday.models.Entry
import com.alrenex.writeaday.moods.DayMoodUpdatedEvent
import com.alrenex.writeaday.util.Util

import io.realm.Realm
import io.realm.Sort

import java.util.ArrayList
import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import timber.log.Timber

class MonthViewAdapter(private val context: Context,
                       private val fragmentManager: FragmentManager,
                       private val recyclerView: RecyclerView,
                       private val listener: Listener,
                       private val monthRowViewHolderListener: MonthRowViewHolder.Listener
                       ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  interface Listener {
    fun hasInitialized()
  }

  private val TYPE_MONTH_ROW = 1
  private var TYPE_MONTH_NAME = 0

  /**
   * Number of weeks back to cover. It stays -1 until the Realm query finds an entry, and is then
   * clamped to at least 6.
   */
  private var earliestWeeksAgo: Int = -1

  /**
   * Start-of-week calendars, newest first. A week containing a 1st appears twice in a row, and one
   * copy stands for its month-name header.
   */
  private val calendars: ArrayList<Calendar> = ArrayList()
  private val startOfWeekCalendar = Calendar.getInstance()
  /**
   * Count of inserted header copies, used to tell header items from week rows in the height math.
   */
  private var numMonthNames: Int = 0

  init {
    val now = System.currentTimeMillis()

    val monthAgo = DateEtil.getMillisFrom(6)

    Realm.getDefaultInstance().use { mRealm ->
      val query = mRealm.where(Entry::class.java)
      // Only entries created after monthAgo count. With none, earliestWeeksAgo stays -1 and the
      // minimum of 6 applies.
      query.greaterThan("createdAtMillis", monthAgo)
      query.sort("id", Sort.ASCENDING)
      val weekWindow = query.findAll()
      if (weekWindow.size > 0) {
        val earliestEntry = weekWindow.first()!!
        var earliestDayKey = earliestEntry.dayKey

        // A second query, ordered by creation time, catches an entry created earlier than the
        // lowest-id one; whichever is older supplies earliestDayKey.
        val firstEntriesWithContentsQuery = mRealm.where(Entry::class.java)
        firstEntriesWithContentsQuery.greaterThan("createdAtMillis", monthAgo)
        firstEntriesWithContentsQuery.sort("createdAtMillis", Sort.ASCENDING)
        firstEntriesWithContentsQuery.limit(10)
        val firstEntriesWithContents = firstEntriesWithContentsQuery.findAll()

        if (firstEntriesWithContents.size > 0) {
          val firstDayWithRealContentsInWindow = firstEntriesWithContents.first()!!
          if (firstDayWithRealContentsInWindow.createdAtMillis < earliestEntry.createdAtMillis) {
            earliestDayKey = firstDayWithRealContentsInWindow.dayKey
          }
        }
        // One extra week is added on top of the weeks between the earliest entry's day and now.
        this.earliestWeeksAgo = Day.getWeeksAgo(Day.getCalendar(earliestDayKey).timeInMillis, now) + 1
      }

      // Adjust minimum number of weeks to display
      if (this.earliestWeeksAgo < 6) { // An override for a minimum number of weeks to display
        this.earliestWeeksAgo = 6
      }

      // Called inside the Realm block, before calendars is filled and before EventBus
      // registration.
      listener.hasInitialized()
    }

    Util.setCalendarToStartOfWeek(startOfWeekCalendar)

    // List<Calendar>
    for (i in 0..earliestWeeksAgo) {
      val startOfWeek = startOfWeekCalendar.clone() as Calendar
      startOfWeek.add(Calendar.DAY_OF_YEAR, -i * 7)
      calendars.add(startOfWeek)

      val ymd = DateEtil.getYearMonthDay(startOfWeek)
      Timber.d("init calendar for month, i=$i startOfWeek:$ymd")
    }

    var i = 0
    while (i < calendars.size) {
      Timber.d("xx loop i: $i ${calendars.map { "${it.ymd} " } }")
      val startOfWeek = calendars.get(i)
      val isFirstCalendarOfMonth = MonthViewHelper.isFirstOfMonthInWeek(startOfWeek)
      if (isFirstCalendarOfMonth) {
        val startOfWeekCloned = startOfWeek.clone() as Calendar
        // The copy goes in before the week, and i then skips both. Otherwise the shifted original
        // would be tested again and copies inserted forever.
        calendars.add(i, startOfWeekCloned)
        i++
        numMonthNames += 1
      }
      i++
    }
    Timber.d("xx calendars: ${calendars.map { "${it.ymd} " } }")
    EventBus.getDefault().register(this)
  }

  override fun getItemCount(): Int {
    return calendars.size
  }

  /**
   * Position 0 is always a week row. Otherwise an item is a header only when it and the item
   * before both contain a 1st. That holds for the second of a duplicated pair, since two adjacent
   * distinct weeks cannot both contain a 1st.
   */
  override fun getItemViewType(position: Int): Int {
    if (position == 0) {
      return TYPE_MONTH_ROW
    } else {
      val previousCalendar = calendars.get(position - 1)
      val currentCalendar = calendars.get(position)
      val isPreviousItemAMonthName = MonthViewHelper.isFirstOfMonthInWeek(previousCalendar)
      val areBothItemsInTheSameMonth = MonthViewHelper.isFirstOfMonthInWeek(currentCalendar)
      val shouldShowMonthNameRow = isPreviousItemAMonthName && areBothItemsInTheSameMonth
      return if (shouldShowMonthNameRow) TYPE_MONTH_NAME else TYPE_MONTH_ROW
    }
  }

  fun getTotalHeightForNumChildren(): Int {
    // Example: 7 weeks with one 1st give 8 items and numMonthNames 1, so the height is 7 week rows
    // plus 1 header.
    val numWeeksAgo = itemCount - numMonthNames
    val totalMonthRowHeights = MonthViewHelper.monthViewRowHeight(context) * numWeeksAgo
    val totalMonthNameRowHeights = MonthViewHelper.monthNameRowHeight(context) * numMonthNames
    return totalMonthRowHeights + totalMonthNameRowHeights
  }

  /**
   * We might have to scroll to the monthName position of that day. Or to the monthView row.
   */
  fun getWeekPositionForDay_mayLandOnMonthName(updatedEntryDayKey: String): Int {
    val startOfWeek = Day.getCalendar(updatedEntryDayKey)
    Util.setCalendarToStartOfWeek(startOfWeek)
    val now = Calendar.getInstance()
    Util.setCalendarToStartOfWeek(now)
    // Looks up the week's entry in calendars, so month-name entries inserted above it are counted;
    // weeks outside the list fall back to whole weeks back from the current week.
    val weeksAgo = Day.getWeeksAgo(startOfWeek.timeInMillis, now.timeInMillis)
    // indexOfFirst lands on the first of a duplicated pair, which getItemViewType types as the
    // week row.
    val index = calendars.indexOfFirst { it.ymd == startOfWeek.ymd }
    return if (index >= 0) index else weeksAgo
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
    if (holder is MonthNameViewHolder) {
      val startOfWeek = calendars.get(i)
      holder.bind(startOfWeek)
    } else if (holder is MonthRowViewHolder) {
      val startOfWeek = calendars.get(i)
      // The flag is true only for position 0, the current week.
      holder.bind(i == 0, startOfWeek)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    if (viewType == TYPE_MONTH_NAME) {
      val binding = MonthNameItemBinding.inflate(context.layoutInflater, parent, false)
      return MonthNameViewHolder(binding)
    } else {
      val binding = MonthRowItemBinding.inflate(context.layoutInflater, parent, false)
      return MonthRowViewHolder(binding, fragmentManager, monthRowViewHolderListener)
    }
  }

  @Subscribe
  fun onMoodUpdateEvent(moodUpdatedEvent: DayMoodUpdatedEvent) {
    val dayPositionMaybeOnType_monthName = getWeekPositionForDay_mayLandOnMonthName(moodUpdatedEvent.dayKey)
    // If the computed position is typed as a header, the next position holds the week row.
    val dayPosition: Int = if (getItemViewType(dayPositionMaybeOnType_monthName) == TYPE_MONTH_NAME) {
      dayPositionMaybeOnType_monthName + 1
    } else {
      dayPositionMaybeOnType_monthName
    }
    // This returns null for positions not currently laid out, so weeks off screen are not updated
    // here.
    val monthRowViewHolder = recyclerView.findViewHolderForAdapterPosition(dayPosition)
    if (monthRowViewHolder is MonthRowViewHolder) {
      monthRowViewHolder.setMood(moodUpdatedEvent.updatedMoodCode, moodUpdatedEvent.dayKey)
    }
  }

  fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    // I can't key off of ViewHolder but rather... let me try just taking the first one in the rv?
    val firstMonthRowViewHolder = recyclerView.findViewHolderForAdapterPosition(0) as? MonthRowViewHolder
    firstMonthRowViewHolder?.onPageScrolled(position, positionOffset, positionOffsetPixels)
  }

  @Subscribe
  fun onSparklineCountChangedEvent(event: SparklineCountChangedEvent) {
    val dayPositionMaybeOnType_monthName = getWeekPositionForDay_mayLandOnMonthName(event.dayKey)
    // Resolves the position the same way as onMoodUpdateEvent, then the visible week row refreshes
    // its sparklines for that day.
    val dayPosition: Int = if (getItemViewType(dayPositionMaybeOnType_monthName) == TYPE_MONTH_NAME) {
      dayPositionMaybeOnType_monthName + 1
    } else {
      dayPositionMaybeOnType_monthName
    }
    val monthRowViewHolder = recyclerView.findViewHolderForAdapterPosition(dayPosition)
    if (monthRowViewHolder is MonthRowViewHolder) {
      monthRowViewHolder.updateSparklinesForDay(event.dayKey)
    }

  }

}
