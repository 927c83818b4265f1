package com.alrenex.writeaday.ui.day

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alrenex.writeaday.R

/**
 * One day's page of the week pager: its entries and the "+" row.
 */
class DayFragment : Fragment() {

  private lateinit var dayKey: String

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    dayKey = requireArguments().getString(ARG_DAY_KEY)!!
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.day_fragment, container, false)
  }

  companion object {
    private const val ARG_DAY_KEY = "day_key"

    @JvmStatic
    fun newInstance(dayKey: String): DayFragment {
      return DayFragment().apply {
        arguments = Bundle().apply { putString(ARG_DAY_KEY, dayKey) }
      }
    }
  }
}
