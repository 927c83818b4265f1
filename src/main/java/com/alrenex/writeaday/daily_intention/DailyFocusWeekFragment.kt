/*
 * Shows one week of daily intentions as seven rows, where the user can add, edit or clear a short
 * text for each day, stored as a Label keyed by day. onCreateView reads the week offset from the
 * arguments and loads the day initials and per-day colors. init then binds each row through
 * bindDailyIntentionRow, which works out that row's date, styles it, loads any saved Label from
 * the default Realm and wires its listeners. Each row switches between a plus button, a read-only
 * text view and an edit text, and every edit writes through to the Label. fragmentPosition must be
 * set before the rows are bound, because both the date math and isCurrentWeek read it.
 */
package com.alrenex.writeaday.daily_intention

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.KeyboardEtil
import com.alrenex.etils.etil.VibrationEtil
import com.alrenex.etils.extensions.string
import com.alrenex.etils.extensions.stringArray
import com.alrenex.etils.setBouncyClickListener
import com.alrenex.writeaday.Analytics
import com.alrenex.writeaday.DayThemeHelper
import com.alrenex.writeaday.R
import com.alrenex.writeaday.databinding.DailyFocusWeekFragmentBinding
import com.alrenex.writeaday.models.Day
import com.alrenex.writeaday.models.Label
import io.realm.Realm
import java.util.Calendar
import timber.log.Timber

class DailyFocusWeekFragment : Fragment() {
  private lateinit var binding: DailyFocusWeekFragmentBinding

  /**
   * Holds one key per row index 0..6, filled in as each row is bound.
   */
  private lateinit var dayKeys: Array<String?>
  /**
   * Indexed like the rows, from 0 for Monday to 6 for Sunday, and looked up by dayOfWeek in
   * setLetterOrNumberInitial.
   */
  private lateinit var dayInitials: Array<String>
  /**
   * Indexed by row index too, so it must hold at least seven entries.
   */
  private lateinit var weekColors: IntArray
  private var fragmentPosition = 0

  companion object {
    const val ARG_POSITION = "arg_position"
    const val START_NUM_WEEKS_IN_PAST = 1

    /**
     * Puts the pager position into the arguments; onCreateView requires them through arguments!!,
     * so the fragment has to be built here.
     */
    fun newInstance(position: Int): Fragment {
      val fragment = DailyFocusWeekFragment()
      val arguments = Bundle()
      arguments.putInt(ARG_POSITION, position)
      fragment.arguments = arguments
      return fragment
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = DailyFocusWeekFragmentBinding.inflate(inflater, container, false)

    val args = arguments!!
    // After the shift, pager position 1 becomes 0, position 2 becomes 1 (one week back), and
    // position 0 becomes -1, which bindDailyIntentionRow turns into next week.
    fragmentPosition = args.getInt(ARG_POSITION)
    // Shift so that the current week is position 0
    fragmentPosition--

    dayKeys = arrayOfNulls(7)
    dayInitials = arrayOf(
      requireContext().string(R.string.nav_monday),
      requireContext().string(R.string.nav_tuesday),
      requireContext().string(R.string.nav_wednesday),
      requireContext().string(R.string.nav_thursday),
      requireContext().string(R.string.nav_friday),
      requireContext().string(R.string.nav_saturday),
      requireContext().string(R.string.nav_sunday)
    )

    weekColors = DayThemeHelper.getWeekColors(requireContext())

    init()
    return binding.root
  }

  private fun init() {
    val dailyIntentionRows = arrayOf(
      binding.root.findViewById<View>(R.id.daily_intention_monday),
      binding.root.findViewById<View>(R.id.daily_intention_tuesday),
      binding.root.findViewById<View>(R.id.daily_intention_wednesday),
      binding.root.findViewById<View>(R.id.daily_intention_thursday),
      binding.root.findViewById<View>(R.id.daily_intention_friday),
      binding.root.findViewById<View>(R.id.daily_intention_saturday),
      binding.root.findViewById<View>(R.id.daily_intention_sunday)
    )
    // The row order matches dayInitials and weekColors, so index i is the same weekday in all
    // three.
    for (i in 0..6) {
      val row = dailyIntentionRows[i]
      bindDailyIntentionRow(row, i)
    }
  }

  private fun bindDailyIntentionRow(row: View, index: Int) {
    val dayOfWeekInitial = row.findViewById<TextView>(R.id.day_of_week_initial)
    val dailyIntentionPlusButton = row.findViewById<View>(R.id.daily_intention_plus_button)
    val dailyIntentionEditText = row.findViewById<EditText>(R.id.daily_intention_edit_text)
    val dailyIntentionTextView = row.findViewById<TextView>(R.id.daily_intention_text_view)
    val dashboardSelectedDayMarker = row.findViewById<View>(R.id.dashboard_selected_day_marker)

    // All the "today" values come from one calendar snapshot, so the comparisons below agree with
    // each other.
    val todayCalendar = Day.getTodayCalendar()
    val todayWeekOfYear = todayCalendar[Calendar.WEEK_OF_YEAR]
    val todayDayOfWeek = DateEtil.getDayOfWeekNormalized()
    val todayDayOfYear = todayCalendar[Calendar.DAY_OF_YEAR]
    val todayMillis = todayCalendar.timeInMillis

    val cal = Calendar.getInstance()

    cal.time = todayCalendar.time
    cal.add(Calendar.DAY_OF_YEAR, (-todayDayOfWeek)) // take us back to the beginning of the week
    cal.add(Calendar.DAY_OF_YEAR, index) // now forward we go to get to it's respective day of the week
    // Worked example: with todayDayOfWeek 2 and index 4 the date lands two days after today. With
    // fragmentPosition 1 it then moves seven days back, to five days before today; with -1 it
    // lands nine days ahead.
    cal.add(Calendar.WEEK_OF_YEAR, -fragmentPosition)
    val dayOfYear = cal[Calendar.DAY_OF_YEAR]
    val weekOfYear = cal[Calendar.WEEK_OF_YEAR]
    val dayOfWeek = index
    val dayOfMonth = cal[Calendar.DAY_OF_MONTH]
    val dayMillis = cal.timeInMillis

    // The key uses the shifted date's own day of year and year, so a week that crosses New Year
    // gives each day its correct year.
    val dayKey = Day.createDayKey(cal[Calendar.DAY_OF_YEAR], cal[Calendar.YEAR])
    dayKeys[index] = dayKey

    val weekColor = weekColors[dayOfWeek]

    val noteViews = arrayOf(dailyIntentionTextView, dailyIntentionEditText)
    noteViews.forEach {
      it.setTextColor(weekColor)
    }
    dayOfWeekInitial.setTextColor(weekColor)

    setLetterOrNumberInitial(dayOfWeekInitial, todayMillis, dayMillis, dayOfWeek, dayOfMonth)

    // Only this week's days before today are dimmed; days in past weeks stay at full opacity.
    if (dayOfWeek < todayDayOfWeek && isCurrentWeek) {
      dailyIntentionTextView.alpha = 0.3f
      dailyIntentionEditText.alpha = 0.3f
      dailyIntentionPlusButton.alpha = 0.3f
      dayOfWeekInitial.alpha = 0.3f
    }

    // Only the day of year is compared, and today's row matches because its date comes from the
    // same calendar. The marker's background must be a GradientDrawable, or the cast on the next
    // line throws.
    val isSelectedDay = dayOfYear == todayDayOfYear
    (dashboardSelectedDayMarker.background as GradientDrawable).setStroke(Etil.dpToPx(1), weekColor)
    if (isSelectedDay) {
      dashboardSelectedDayMarker.visibility = View.VISIBLE
    } else {
      dashboardSelectedDayMarker.visibility = View.INVISIBLE
    }

    val spacer = Space(requireActivity())
    val height = Etil.dpToPx(13)
    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
    spacer.layoutParams = params

    // Check for existing daily intention and if there is one bind it to the view

    Realm.getDefaultInstance().use { realm ->

      val findLabel = realm.where(Label::class.java)
        .equalTo("dayKey", dayKey)
        .findFirst()
      if (findLabel != null) {
        Timber.d("findLabel text is %s", findLabel.text)
      }

      // Initial bind
      if (findLabel == null) {
        Timber.d("findLabel is null so setting plus button visible")
        dailyIntentionPlusButton.visibility = View.VISIBLE
      } else if (TextUtils.isEmpty(findLabel.text)) {
        Timber.d("findLabel TEXT is null so setting plus button visible")

        Label.delete(requireActivity(), findLabel.dayKey)
        dailyIntentionPlusButton.visibility = View.VISIBLE
      } else {
        Timber.d("label found text: %s", findLabel.text)
        dailyIntentionTextView.text = findLabel.text
        // This setText runs while the field is unfocused, so the watcher ignores it and nothing is
        // written back.
        dailyIntentionEditText.setText(findLabel.text)
        dailyIntentionPlusButton.postDelayed({
          dailyIntentionPlusButton.visibility = View.GONE
        }, 300)
      }
    }

    // Setup the editing listeners for all the daily intention rows

    dailyIntentionPlusButton.setBouncyClickListener {
      VibrationEtil.vibrate(requireContext(), VibrationEtil.NORMAL)

      Analytics.track(requireContext(), "daily_intention_plus_clicked")

      // Math.random() is always below 1, so the index stays within 0..size-1. An empty hint array
      // would make the lookup fail.
      val hints = requireContext().stringArray(R.array.intention_hints)
      val hintsLength = hints.size
      val hintsIndex = (Math.random() * hintsLength).toInt()
      val hint = hints[hintsIndex]
      dailyIntentionEditText.hint = " $hint"
      // The button fades to alpha 0 and stays there; afterTextChanged sets alpha back to 1 when it
      // shows the button again.
      dailyIntentionPlusButton.animate().alpha(0f).withEndAction {
        dailyIntentionPlusButton.visibility = View.GONE
      }
      dailyIntentionTextView.visibility = View.INVISIBLE
      dailyIntentionEditText.visibility = View.VISIBLE
      // The field has to take focus, because onTextChanged saves nothing while it is unfocused.
      dailyIntentionEditText.requestFocus()

      val im = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      im.showSoftInput(dailyIntentionEditText, InputMethodManager.SHOW_IMPLICIT)
    }
    dailyIntentionEditText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus: Boolean ->
      if (!hasFocus) {
        TextUtils.isEmpty(dailyIntentionEditText.text)
      }
    }
    // Done hides the keyboard, clears focus and returns true to consume the action. Any other
    // action returns false, so the default handling runs.
    dailyIntentionEditText.setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        var im = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        im.hideSoftInputFromWindow(dailyIntentionEditText.windowToken, 0)
        dailyIntentionEditText.clearFocus()

        return@setOnEditorActionListener true
      }
      false
    }
    dailyIntentionEditText.addTextChangedListener(object : TextWatcher {
      private val LABEL_DEBUG = true
      override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        if (LABEL_DEBUG) Timber.d(
          "\ndaily intention text is now: " + charSequence + " and the day is: " + dayKey + " start: " + start + " before: " + before + " count: " + count
        )
        val dailyIntentionText = charSequence.toString()

        // This check stops programmatic fills, such as the initial bind, from writing back to
        // Realm.
        val labelHasFocus = dailyIntentionEditText.hasFocus()
        if (!labelHasFocus) {
          Timber.d("Label edit text doesn't have focus so I can only assume the system is triggering this callback - not the user typing")
          return
        }

        // use is inline, so the return below leaves onTextChanged directly and skips the closing
        // log line, while the Realm instance is still closed.
        Realm.getDefaultInstance().use { realm ->
          // Find existing Label to update
          val label = realm.where(Label::class.java)
            .equalTo("dayKey", dayKey)
            .findFirst()

          val noLabelExists = label == null
          // With no stored Label the current text becomes a new one, even when that text is empty.
          if (noLabelExists) {
            Timber.d(" noLabelExists: %s", noLabelExists)
            createNewDailyIntention(dayKey, dailyIntentionText)
            return
          } else {
            val dayKey = label!!.dayKey
            if (LABEL_DEBUG) Timber.d("Found this label with dayKey: " + dayKey + " and text: " + label!!.text)

            if (LABEL_DEBUG) Timber.d("Label updated to " + dailyIntentionText + " TextUtils.isEmpty(dailyIntentionText): " + TextUtils.isEmpty(dailyIntentionText))
            // Every text change rewrites the Label's text through updateText.
            label!!.updateText(requireActivity(), dailyIntentionText)

            // Clearing the field removes the Label. The row goes back to the plus button, the
            // Label is looked up again by the same key and deleted, and the keyboard and focus are
            // dropped. Later changes are then ignored until the user opens the field again.
            if (TextUtils.isEmpty(dailyIntentionText)) {
              Timber.d("Label text is empty so showing plus button")
              dailyIntentionEditText.visibility = View.INVISIBLE
              dailyIntentionPlusButton.visibility = View.VISIBLE
              val foundLabel = realm.where(Label::class.java)
                .equalTo("dayKey", dayKey)
                .findFirst()
              if (foundLabel != null) {
                val keyToDelete = foundLabel.dayKey
                Label.delete(requireActivity(), keyToDelete)
                Analytics.track(requireActivity(), "daily_intention_deleted")
              }
              val im = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
              im.hideSoftInputFromWindow(dailyIntentionEditText.windowToken, 0)
              dailyIntentionEditText.clearFocus()
            } else {
              dailyIntentionPlusButton.visibility = View.GONE
            }
          }
        } // realm
        Timber.d("daily intention -------------------------------")
      }

      override fun afterTextChanged(editable: Editable) {
        val charSequence = editable
        val length = charSequence.length
        Timber.d("daily intention afterTextChanged $editable toString ${editable.toString()}s length: $length")
        // Alpha is reset because the plus click left the button faded to 0.
        if (editable.length == 0) {
          Timber.d("Setting the plus button to show")
          dailyIntentionPlusButton.alpha = 1f
          dailyIntentionPlusButton.visibility = View.VISIBLE
        }
      }
    })

    dailyIntentionTextView.setBouncyClickListener {
      VibrationEtil.vibrate(requireContext(), VibrationEtil.NORMAL)
      Analytics.track(requireContext(), "daily_intention_text_clicked")
      val labelText = dailyIntentionTextView.text.toString()
      // The toast appears only when the row has text, and it tells the user that a long press
      // edits it.
      if (!TextUtils.isEmpty(labelText)) {
        val toastText = labelText + "\n\n(long-click to edit)"
        val toast = Toast.makeText(requireActivity(), toastText, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0)
        toast.show()
      }
    }
    // Returning true consumes the long press, so the click listener's toast does not also fire.
    dailyIntentionTextView.setOnLongClickListener {
      dailyIntentionPlusButton.visibility = View.GONE
      dailyIntentionTextView.visibility = View.INVISIBLE
      dailyIntentionEditText.visibility = View.VISIBLE
      // Focus comes before setText, so the watcher treats the copied text as an edit. It saves
      // that text back to the Label unchanged, or creates a Label if none exists.
      dailyIntentionEditText.requestFocus()

      KeyboardEtil.showKeyboard(requireActivity())

      dailyIntentionEditText.setText(dailyIntentionTextView.text.toString())
      dailyIntentionEditText.setSelection(dailyIntentionEditText.text.length) // this puts cursor at end of the text
      true
    }
  }

  /**
   * Called by the watcher when no Label exists for the key. It builds the Label for dayKey, sets
   * its text and records the creation event.
   */
  internal fun createNewDailyIntention(dayKey: String, dailyIntentionText: String) {
    val label = Label.newInstance(dayKey)
    label.updateText(requireActivity(), dailyIntentionText)
    Analytics.track(requireActivity(), "daily_intention_created")
  }

  /**
   * True only for pager position 1, after the shift in onCreateView.
   */
  private val isCurrentWeek: Boolean
    get() = fragmentPosition == 0

  private fun setLetterOrNumberInitial(
    dayOfWeekInitial: TextView,
    todayMillis: Long,
    dayMillis: Long,
    dayOfWeek: Int,
    dayOfMonth: Int,
  ) {
    // Today's row has exactly todayMillis, since it is shifted by whole days from the same time,
    // so it is not counted as past. Example: in the current week, earlier days and the 1st of the
    // month show numbers and later days show letters. In past weeks every day shows its number.
    val isDateInPast = dayMillis < todayMillis
    val isFirstOfMonth = dayOfMonth == 1
    if (isDateInPast || isFirstOfMonth) {
      dayOfWeekInitial.text = dayOfMonth.toString()
    } else {
      dayOfWeekInitial.text = dayInitials[dayOfWeek]
    }
  }
}
