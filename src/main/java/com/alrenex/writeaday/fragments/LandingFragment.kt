/*
 * Inflates one landing page and fills its title and description from the string arrays at the
 * page's index.
 */
package com.alrenex.writeaday.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alrenex.writeaday.R

/**
 * One page of the landing pager; its index comes in the arguments as "key_page_index".
 */
class LandingFragment : Fragment() {

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = inflater.inflate(R.layout.landing_fragment, container, false)
    // requireArguments throws if no arguments were set. The index must lie within both arrays, or
    // the lookups below throw.
    val pageIndex = requireArguments().getInt("key_page_index")
    view.findViewById<TextView>(R.id.landing_title).text =
        resources.getStringArray(R.array.landing_titles)[pageIndex]
    view.findViewById<TextView>(R.id.landing_description).text =
        resources.getStringArray(R.array.landing_descriptions)[pageIndex]
    return view
  }
}
