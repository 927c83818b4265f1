package com.alrenex.writeaday.activities

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.alrenex.etils.etil.DateEtil
import com.alrenex.writeaday.BaseActivity
import com.alrenex.writeaday.DaysFragmentPagerAdapter
import com.alrenex.writeaday.R

/**
 * The home screen: the days of the current week, one page each, today selected.
 */
class MainActivity : BaseActivity() {

  private lateinit var daysViewPager: ViewPager
  private lateinit var daysFragmentPagerAdapter: DaysFragmentPagerAdapter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.main_activity)

    daysViewPager = findViewById(R.id.days_view_pager)
    daysFragmentPagerAdapter = DaysFragmentPagerAdapter(this, supportFragmentManager)
    daysViewPager.adapter = daysFragmentPagerAdapter
    daysViewPager.currentItem = DateEtil.getDayOfWeekNormalized()
  }
}
