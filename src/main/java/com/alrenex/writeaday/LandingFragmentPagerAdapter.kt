/*
 * Supplies a fixed number of landing pages. Each page is a new LandingFragment that receives its
 * page index through its arguments.
 */
package com.alrenex.writeaday

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.alrenex.writeaday.fragments.LandingFragment

class LandingFragmentPagerAdapter(
  fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

  override fun getCount(): Int {
    return NUM_PAGES
  }

  override fun getItem(position: Int): Fragment {
    val landingFragment = LandingFragment()
    val args = Bundle().apply {
      // LandingFragment reads this index to tell which of the NUM_PAGES pages it is showing.
      putInt("key_page_index", position)
    }
    landingFragment.arguments = args
    return landingFragment
  }

  companion object {
    const val NUM_PAGES = 3
  }
}
