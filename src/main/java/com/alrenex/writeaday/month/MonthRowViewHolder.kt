/*
 * Shows one week of a month grid in a RecyclerView row, with a date, a mood icon and a column of
 * sparklines for each of the seven days. bind() fills dayKeys from the week's start calendar
 * first; the mood, click and sparkline code then reads those keys, and each reads from the default
 * Realm. Afterwards the owner pushes changes in through setMood, updateSparklinesForDay and
 * onPageScrolled. Each finds its cell through the same seven-slot index used by dayKeys,
 * moodCodes, calendars and dayItemBindings. Day clicks go to the Listener or to EventBus; mood
 * clicks open dialogs through the FragmentManager.
 */
package com.alrenex.writeaday.month

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import androidx.core.view.doOnPreDraw
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.alrenex.etils.setBouncyClickListener
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.etil.DialogEtil
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.VibrationEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.eui.ColorImageView
import com.alrenex.etils.eui.FontCacheEtil
import com.alrenex.etils.extensions.attrColor
import com.alrenex.etils.extensions.dimen
import com.alrenex.etils.extensions.drawable
import com.alrenex.etils.extensions.layoutInflater
import com.alrenex.etils.extensions.string
import com.alrenex.writeaday.Analytics
import com.alrenex.writeaday.DayThemeHelper
import com.alrenex.writeaday.R
import com.alrenex.writeaday.databinding.MonthRowItemBinding
import com.alrenex.writeaday.databinding.MonthViewDayItemBinding
import com.alrenex.writeaday.events.OpenDayBottomSheetEvent
import com.alrenex.writeaday.models.Day
import com.alrenex.writeaday.models.Entry
import com.alrenex.writeaday.moods.DayMoodUpdatedEvent
import com.alrenex.writeaday.moods.Mood
import com.alrenex.writeaday.moods.MoodSelectorDialogFragment
import com.alrenex.writeaday.realm.EntryRealmHelper
import com.alrenex.writeaday.sparkline.OldSparklineHelper

import io.realm.Realm

import java.util.Calendar

import kotlin.math.roundToInt

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class MonthRowViewHolder(
  val binding: MonthRowItemBinding,
  private val fragmentManager: FragmentManager,
  private val listener: Listener,
) : RecyclerView.ViewHolder(binding.root) {

  /**
   * Gets day clicks from the row at adapter position 0; clicks in every other row post an
   * OpenDayBottomSheetEvent.
   */
  interface Listener {
    fun scrollToDay(dayKey: String)
  }

  private val context: Context = binding.root.context
  /**
   * Index 0 is Monday, the week's first day (Util.setCalendarToStartOfWeek), whatever the binding
   * names say; dayKeys, moodCodes and calendars use the same indexes.
   */
  private val dayItemBindings: Array<MonthViewDayItemBinding> = arrayOf(
    binding.sundayView,
    binding.mondayView,
    binding.tuesdayView,
    binding.wednesdayView,
    binding.thursdayView,
    binding.fridayView,
    binding.saturdayView
  )
  /**
   * Parallel seven-slot state, one slot per day cell: dayKeys is filled by bindFields, moodCodes
   * by bindMood and setMood, and calendars inside bind's loop.
   */
  private val dayKeys = MutableList(7, { "" })
  private val moodCodes = MutableList(7, { Mood.MoodCode.UNSET })
  private val calendars = MutableList(7, { Calendar.getInstance() })
  /**
   * One oval reused for the selected-day circle; updateCurrentSelectedDayCircle only changes its
   * stroke width and colour on each scroll step.
   */
  val strokeDrawable = GradientDrawable().apply {
    shape = GradientDrawable.OVAL
  }
  /**
   * Captured at construction, before any bind, so a recycled holder can undo the current-month
   * colours and visibility in bind's else branch.
   */
  private val defaultDayTextColors = dayItemBindings.map { it.dayOfMonthText.textColors }
  private val defaultCircleVisibility = binding.currentSelectedDayCircle.visibility
  private val defaultDotVisibility = binding.currentDaySelectedDotIndicator.visibility

  /**
   * Order matters here: bindFields must run before bindMood and the loop below, because both look
   * up days through dayKeys.
   */
  fun bind(isCurrentMonth: Boolean, startOfWeekCalendar: Calendar) {
    bindFields(startOfWeekCalendar)
    bindMood(startOfWeekCalendar)
    // One clone walks forward a day per cell, and each cell keeps its own copy in calendars, so
    // later advances don't shift earlier cells.
    val clone = startOfWeekCalendar.clone() as Calendar
    for (i in dayItemBindings.indices) {
      val dayItemBinding = dayItemBindings[i]
      val dayOfMonth = clone[Calendar.DAY_OF_MONTH].toString()
      // The tag holds the key and adapter position from this bind, and the listener reads it at
      // click time.
      dayItemBinding.root.tag = DayClickInformation(dayKeys[i], bindingAdapterPosition)
      dayItemBinding.root.setBouncyClickListener { view ->
        VibrationEtil.vibrate(context, VibrationEtil.NORMAL)
        Analytics.track(context, "monthview_day_clicked")
        val dayClickInformation = view.tag as DayClickInformation
        val dayKey = dayClickInformation.dayKey
        val monthAdapterPosition = dayClickInformation.monthAdapterPosition
        if (monthAdapterPosition == 0) {
          listener.scrollToDay(dayKey)
        } else {
          EventBus.getDefault().post(OpenDayBottomSheetEvent(dayKey))
        }
      }
      // For the current month this number is soon replaced by a weekday initial from
      // bindDayOfWeekInitials.
      dayItemBinding.dayOfMonthText.text = dayOfMonth
      dayItemBinding.dayOfMonthText.typeface = FontCacheEtil.get(
        context,
        if (isCurrentMonth) FontCacheEtil.FontCode.INTER_SEMI_BOLD else FontCacheEtil.FontCode.INTER_REGULAR
      )
      val sparklinesContainer = dayItemBinding.sparklinesContainer
      initSparklinesForDay(sparklinesContainer, dayKeys[i])
      calendars[i] = clone.clone() as Calendar
      clone.add(Calendar.DAY_OF_YEAR, 1)
    }
    // Holders are recycled, so each branch must set the circle, the dot and the text colours
    // explicitly. Otherwise styling from a current-month row would show up in other months.
    if (isCurrentMonth) {
      binding.currentSelectedDayCircle.visibility = View.VISIBLE
      bindDayOfWeekInitials()
      bindColors()
      binding.currentDaySelectedDotIndicator.visibility = View.VISIBLE
      // Waits for layout so the width is known. The dot sits at the centre of the column whose
      // index DateEtil returns; for example, a width of 100 and index 2 give 200 + 50 = 250.
      binding.mondayView.root.doOnPreDraw {
        val dayWidth = binding.mondayView.root.width
        binding.currentDaySelectedDotIndicator.translationX =
          (dayWidth * DateEtil.getDayOfWeekNormalized() + (dayWidth / 2)).toFloat()
      }
    } else {
      binding.currentSelectedDayCircle.visibility = defaultCircleVisibility
      binding.currentDaySelectedDotIndicator.visibility = defaultDotVisibility
      for (i in dayItemBindings.indices) {
        dayItemBindings[i].dayOfMonthText.setTextColor(defaultDayTextColors[i])
      }
    }
  }

  private fun bindFields(calendar: Calendar) {
    val clone = calendar.clone() as Calendar
    for (i in 0..6) {
      dayKeys[i] = Day.createDayKey(clone)
      clone.add(Calendar.DAY_OF_YEAR, 1)
    }
  }

  private fun bindDayOfWeekInitials() {
    for (i in dayItemBindings.indices) {
      dayItemBindings[i].dayOfMonthText.text = getDayOfWeekInitial(i)
    }
  }

  private fun bindColors() {
    for (i in dayItemBindings.indices) {
      dayItemBindings[i].dayOfMonthText.setTextColor(DayThemeHelper.getWeekColors(context)[i])
    }
  }

  /**
   * Opens a Realm instance for each day and closes it through use. A missing Day or a blank code
   * maps to UNSET, while any other string must be an exact enum name or valueOf throws.
   */
  private fun bindMood(calendar: Calendar) {
    val clone = calendar.clone() as Calendar
    for (i in 0..6) {
      Realm.getDefaultInstance().use { realm ->
        val day = Day.getDayForDayKey(realm, dayKeys[i])
        val moodCodeString = day?.moodCodeString

        moodCodes[i] = if (moodCodeString.isNullOrEmpty()) {
          Mood.MoodCode.UNSET
        } else {
          Mood.MoodCode.valueOf(moodCodeString)
        }
      }

      clone.add(Calendar.DAY_OF_YEAR, 1)
    }

    for (i in 0..6) {
      val dayItemBinding = dayItemBindings[i]
      renderMood(i, dayItemBinding)
      // The listener reads moodCodes[i] at click time, so a later setMood changes what the click
      // does. An unset mood opens the selector; a set mood asks before removing it.
      dayItemBinding.moodIcon.setBouncyClickListener {
        if (moodCodes[i] == Mood.MoodCode.UNSET) {
          Analytics.track(context, "mood_plus_button")
          val moodSelectorDialogFragment =
            MoodSelectorDialogFragment.newInstance(dayKeys[i])
          moodSelectorDialogFragment.show(fragmentManager, MoodSelectorDialogFragment.TAG)
        } else {
          showRemoveConfirmationDialog(dayKeys[i])
        }
      }
    }

    // Every icon gets its own random offset and duration, so the icons drift out of step.
    for (i in 0..6) {
      val dayItemBinding = dayItemBindings[i]
      initInfiniteSwayingAnimation(dayItemBinding.moodIcon)
    }
  }

  private fun renderMood(i: Int, dayItemBinding: MonthViewDayItemBinding) {
    val moodCode = moodCodes[i]

    // TODO: wonder if we should use the sparkline size-ish for the mood icons and new circles
    // TODO: also i wonder if we should hyper-zoom into the mood icons so they are uniformly sized
    if (moodCode == Mood.MoodCode.UNSET) {
      renderUnsetButton(dayItemBinding.moodIcon)
    } else {
      renderMoodIcon(dayItemBinding.moodIcon, Mood.getMoodIconDrawable(context, moodCode))
    }
  }

  private fun renderMoodIcon(
    moodIcon: ColorImageView,
    moodIconDrawable: Drawable
  ) {
    val padding = context.dimen(R.dimen.mood_icon_padding)
    moodIcon.setPadding(padding, padding, padding, padding)
    moodIcon.setImageDrawable(moodIconDrawable)
  }

  /**
   * Uses its own padding and tints the drawable with the fgPrimaryT40 theme colour, which sets it
   * apart from real mood icons.
   */
  private fun renderUnsetButton(
    moodIcon: ColorImageView,
  ) {
    val padding = context.dimen(R.dimen.mood_icon_unset_padding)
    moodIcon.setPadding(padding, padding, padding, padding)

    val unsetDrawable = context.drawable(R.drawable.unset_mood_icon)
    ColorEtil.applyColorFilter(unsetDrawable, context.attrColor(R.attr.fgPrimaryT40))
    moodIcon.setImageDrawable(unsetDrawable)
  }

  private fun initInfiniteSwayingAnimation(view: View) {
    val maxXMotion = Etil.dpToPx(3)
    val maxYMotion = Etil.dpToPx(5)
    val randomXMotion = (Math.random() * maxXMotion).toFloat()
    val randomYMotion = (Math.random() * maxYMotion).toFloat()
    view.setTranslationY(randomXMotion)
    view.setTranslationX(randomYMotion)
    // Random extra of 0 to 499 ms, so each cycle lasts 2400 to 2899 ms, then runs back and forth
    // without end.
    val randomFraction = (Math.random() * 500).toInt()
    val animation = TranslateAnimation(
      0f,
      randomYMotion,
      0f,
      randomXMotion
    )
    animation.duration = (2400 + randomFraction).toLong()
    animation.repeatCount = Animation.INFINITE
    animation.repeatMode = Animation.REVERSE
    view.animation = animation
    animation.start()
  }

  private fun showRemoveConfirmationDialog(dayKey: String) {
    DialogEtil.showCustomDialog(
      context,
      context.string(R.string.confirm_remove_mood_dialog_title),
      context.string(R.string.confirm_remove_mood_dialog_description),
      positiveButtonEtil = DialogEtil.PositiveButtonEtil(context.string(R.string.confirm_remove_mood_dialog_positive_button_label)) { _ ->
        removeMood(dayKey)
      },
      negativeButtonEtil = DialogEtil.NegativeButtonEtil(
        context.string(R.string.confirm_remove_mood_dialog_negative_button_label))
    )
  }

  /**
   * Only reached when the day's mood was set, which means bindMood found a Day for this key; the
   * !! relies on that. The update event is posted inside the transaction block.
   */
  private fun removeMood(dayKey: String) {
    Realm.getDefaultInstance().use { realm ->
      val day = Day.getDayForDayKey(realm, dayKey)
      realm.executeTransaction { transactionRealm ->
        day!!.moodCodeString = Mood.MoodCode.UNSET.name
        transactionRealm.copyToRealmOrUpdate(day)
        EventBus.getDefault().post(DayMoodUpdatedEvent(dayKey, Mood.MoodCode.UNSET))
      }
    }
  }

  /**
   * dayKey must be one of this row's current keys, since indexOf returns -1 otherwise.
   */
  fun setMood(moodCode: Mood.MoodCode,
    dayKey: String,
  ) {
    val indexOf = dayKeys.indexOf(dayKey)
    moodCodes[indexOf] = moodCode
    renderMood(indexOf, dayItemBindings[indexOf])
  }

  private fun initSparklinesForDay(sparklinesContainer: ViewGroup, dayKey: String) {
    // The first clear empties a recycled container at once. The posted block clears again, so when
    // several posts are queued, only the last run's views stay.
    sparklinesContainer.removeAllViews()
    sparklinesContainer.post {
      sparklinesContainer.removeAllViews()
      Realm.getDefaultInstance().use { realm ->
        val entriesForDayKey = EntryRealmHelper.getDescendingEntriesForDayKey(realm, dayKey)
        for (i in 0 until entriesForDayKey.size) {
          val entry = entriesForDayKey[i]
          // Views are inserted at index 0, which reverses the query's order, so the last entry
          // returned ends up first in the container.
          createAndAddSparklineView(sparklinesContainer, entry!!)
        }
      }
    }
  }

  /**
   * Reloads one day's sparklines from Realm. It has the same precondition as setMood: dayKey must
   * be in dayKeys.
   */
  fun updateSparklinesForDay(dayKey: String) {
    val position = getPositionForDayKey(dayKey)
    Timber.d("aa Received position=$position dayKey=${dayKey} dayKeys=$dayKeys")
    val sparklinesContainer = dayItemBindings[position].sparklinesContainer
    initSparklinesForDay(sparklinesContainer, dayKeys[position])
  }

  private fun getPositionForDayKey(dayKey: String): Int {
    return dayKeys.indexOf(dayKey)
  }

  private fun createAndAddSparklineView(parent: ViewGroup, entry: Entry) {
    // TODO: i think there's some weird stuff showing up every now and then?
    val inflate =
      context.layoutInflater.inflate(R.layout.sparkline_view, parent, false)
    inflate.tag = entry.id
    OldSparklineHelper.setSparklineColor(
      inflate,
      if (entry.colorFraction == -1.0) entry.color else entry.computeColorFromFraction(context)
    )
    parent.addView(inflate, 0)
  }

  /**
   * Builds all seven strings on each call. Index 0 maps to nav_monday, so positions follow this
   * Monday-first array.
   */
  private fun getDayOfWeekInitial(dayPosition: Int): String {
    val daysOfWeek = arrayOf(
      context.string(R.string.nav_monday),
      context.string(R.string.nav_tuesday),
      context.string(R.string.nav_wednesday),
      context.string(R.string.nav_thursday),
      context.string(R.string.nav_friday),
      context.string(R.string.nav_saturday),
      context.string(R.string.nav_sunday)
    )
    return daysOfWeek[dayPosition]
  }

  private fun getDayOfMonthNumber(dayPosition: Int): String {
    val instance = calendars[dayPosition]
    return instance[Calendar.DAY_OF_MONTH].toString()
  }

  /**
   * The circle is centred in the column, moved along by the page offset. For example, a width of
   * 100, position 2, offset 0.5 and a circle 40 wide give 50 + 200 + 30 = 280. Its stroke colour
   * blends from this day's week colour to the next one's.
   */
  private fun updateCurrentSelectedDayCircle(dayPosition: Int, dayPositionOffset: Float) {
    val dayWidth = binding.mondayView.root.width
    val currentSelectedCircleXTranslate =
      (dayWidth * dayPositionOffset) + (dayWidth * dayPosition) + ((dayWidth - binding.currentSelectedDayCircle.width) / 2f)
    binding.currentSelectedDayCircle.translationX = currentSelectedCircleXTranslate
    val colors = DayThemeHelper.getWeekColors(context)
    val intermediateColor =
      ColorEtil.getIntermediateColor(colors[dayPosition], colors[dayPosition + 1], dayPositionOffset)
    strokeDrawable.setStroke(
      1.5f.dpToPx.roundToInt(),
      intermediateColor
    )
    binding.currentSelectedDayCircle.background = strokeDrawable
  }

  fun onPageScrolled(
    dayPosition: Int,
    dayPositionOffset: Float,
    dayPositionOffsetPixels: Int
  ) {
    updateCurrentSelectedDayCircle(dayPosition, dayPositionOffset)
    updateDayOfWeekInitialOrNumber(dayPositionOffset, dayPosition)
  }

  /**
   * For example, position 2 with offset 0.3 gives focused 3 and not focused 2. Every cell shows
   * its initial again, then cell 2 shows its date number. Position 6 gives index 7 and returns
   * early.
   */
  private fun updateDayOfWeekInitialOrNumber(dayPositionOffset: Float, dayPosition: Int) {
    val dayPositionFocused =
      if (dayPositionOffset < 0.5f) dayPosition + 1 else dayPosition
    val dayPositionNotFocused =
      if (dayPositionOffset < 0.5f) dayPosition else dayPosition + 1
    if (dayPositionFocused < 0 || dayPositionNotFocused < 0 || dayPositionFocused >= 7 || dayPositionNotFocused >= 7) {
      return
    }
    if (dayPositionFocused < 7) {
      for (dayItemIterator in dayItemBindings) {
        dayItemIterator.dayOfMonthText.text =
          getDayOfWeekInitial(dayItemBindings.indexOf(dayItemIterator))
      }
      dayItemBindings[dayPositionFocused].dayOfMonthText.text =
        getDayOfWeekInitial(dayPositionFocused)
      dayItemBindings[dayPositionNotFocused].dayOfMonthText.text =
        getDayOfMonthNumber(dayPositionNotFocused)
    }
  }

  /**
   * A snapshot stored in each day view's tag, read back by the click listener set in bind.
   */
  class DayClickInformation(val dayKey: String, val monthAdapterPosition: Int)
}
