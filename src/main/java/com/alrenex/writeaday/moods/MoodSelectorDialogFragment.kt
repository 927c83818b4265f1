/*
 * Shows the mood picker for one day in a dialog. newInstance stores the day key in the arguments,
 * and onCreateView builds a vertical LinearLayout that MoodViewHelper fills for that key. The
 * helper's close callback dismisses the dialog.
 */
package com.alrenex.writeaday.moods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment

/**
 * The mood picker of the month view: the mood pack row of MoodViewHelper for one day.
 */
class MoodSelectorDialogFragment : DialogFragment() {

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val moodContainer = LinearLayout(requireContext())
    moodContainer.orientation = LinearLayout.VERTICAL
    // A missing argument gives an empty key instead of throwing, so build the dialog through
    // newInstance.
    val dayKey = requireArguments().getString(ARG_DAY_KEY, "")
    MoodViewHelper(requireContext(), dayKey, moodContainer, object : MoodViewHelper.Listener {
      override fun onCloseActivityOrFragment() {
        dismiss()
      }
    }).init()
    return moodContainer
  }

  companion object {
    const val TAG = "MoodSelectorDialogFragment"
    private const val ARG_DAY_KEY = "day_key"

    fun newInstance(dayKey: String): MoodSelectorDialogFragment {
      val fragment = MoodSelectorDialogFragment()
      fragment.arguments = Bundle().apply { putString(ARG_DAY_KEY, dayKey) }
      return fragment
    }
  }
}
