/*
 * Fills one search-result row from an Entry and wires its gestures. bind stores the entry, then
 * sets the title, date and time-ago text, the text colors, the typeface, the background and the
 * listeners. The listeners read the stored entry only when they fire, so they always act on the
 * entry bound last. A tap opens that entry's day through EventBus, and a long press copies the
 * entry's text.
 */
package com.alrenex.writeaday

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.alrenex.etils.setBouncyClickListener
import com.alrenex.etils.etil.ClipboardEtil
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.KeyboardEtil
import com.alrenex.writeaday.databinding.SearchEntryItemBinding
import com.alrenex.writeaday.events.OpenDayBottomSheetEvent
import com.alrenex.writeaday.models.Entry
import com.alrenex.writeaday.util.DateUtil
import com.alrenex.writeaday.util.Util

import org.greenrobot.eventbus.EventBus

class SearchEntryViewHolder(
    private val binding: SearchEntryItemBinding
) : RecyclerView.ViewHolder(binding.root) {

  /**
   * Set only by bind, and every bind helper and listener reads it, so bind must run before any of
   * them.
   */
  private lateinit var entry: Entry
  private val context: Context = itemView.context

  private fun bindBackground() {
    val gradientDrawable = GradientDrawable().apply {
      val baseColor = entry.computeColor_colorFraction_elseColor(context)
      // Two-stop gradient, top to bottom by GradientDrawable's default: the entry color, then that
      // color passed through applySaturationValueMultiplier with 1.05 and 0.95.
      colors = intArrayOf(baseColor,
          ColorEtil.applySaturationValueMultiplier(baseColor, 1.05f, 0.95f))
    }
    binding.searchEntryText.background = gradientDrawable
  }

  private fun bindDateTextColor() {
    // Uses the same entry color as the background, so the date lines match the title's backdrop.
    val textColor = entry.computeColor_colorFraction_elseColor(context)
    binding.searchEntryDateText.setTextColor(textColor)
    binding.searchEntryTimeAgoText.setTextColor(textColor)
  }

  private fun bindText() {
    binding.searchEntryText.text = entry.title
    binding.searchEntryDateText.text = DateUtil.getDayLongFormatString(entry.calendar)

    // Time ago text
    val timeAgoString = entry.getDaysAgoDateString(binding.searchEntryTimeAgoText.context)
    // The empty check comes first, so timeAgoString[0] is never read on an empty string; a string
    // whose first character fails Util.isNumber leaves the field blank.
    if (!TextUtils.isEmpty(timeAgoString) && Util.isNumber(timeAgoString[0])) {
      binding.searchEntryTimeAgoText.text = timeAgoString
    } else {
      binding.searchEntryTimeAgoText.text = ""
    }
  }

  private fun bindTextColor() {
    val textColor = TextColorModel.getCurrentTextColor(itemView.context, entry)
    binding.searchEntryText.setTextColor(textColor)
  }

  private fun bindTypeface() {
    val selectedTypeface = SettingsHelper.getSelectedTypeface(context)
    binding.searchEntryText.typeface = selectedTypeface
  }

  fun bind(entry: Entry) {
    this.entry = entry
    bindText()
    bindTextColor()
    bindTypeface()
    bindDateTextColor()
    bindBackground()

    bindListeners()
  }

  fun bindListeners() {
    itemView.setOnLongClickListener {
      // Copies the entry's full textString, not the title shown in the row, then shows a toast
      // near the top, 60 dp down; returning true consumes the press so no click follows.
      ClipboardEtil.copyTextToClipboard(it.context, "Share your entry with a friend", entry.textString)
      Util.showCustomToast(it.context, "Copied the search result! \"${entry.textString}\"", Toast.LENGTH_LONG, Gravity.TOP,
          0, Etil.dpToPx(60))

      return@setOnLongClickListener true
    }
    itemView.setBouncyClickListener {
      val context = itemView.context
      Analytics.track(context, "search_result_click")

      // The keyboard is hidden before posting; the event carries only the dayKey, and any
      // subscriber on the default EventBus decides what opens.
      KeyboardEtil.hideKeyboard(this@SearchEntryViewHolder.itemView)
      EventBus.getDefault().post(
          OpenDayBottomSheetEvent(entry.dayKey))
    }
  }

  fun clearListeners() {
    itemView.setOnClickListener(null)
  }

  fun getEntryTextView(): TextView {
    return binding.searchEntryText
  }
}
