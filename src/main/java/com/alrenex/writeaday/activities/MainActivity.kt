package com.alrenex.writeaday.activities

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.alrenex.etils.etil.DateEtil
import com.alrenex.writeaday.BaseActivity
import com.alrenex.writeaday.DaysFragmentPagerAdapter
import com.alrenex.writeaday.R
import com.alrenex.writeaday.ai.AiTherapistBottomSheetPresenter

/**
 * The home screen: the days of the current week, one page each, today selected.
 */
class MainActivity : BaseActivity() {

  private lateinit var daysViewPager: ViewPager
  private lateinit var daysFragmentPagerAdapter: DaysFragmentPagerAdapter
  private var aiTherapistBottomSheetPresenter: AiTherapistBottomSheetPresenter? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.main_activity)

    daysViewPager = findViewById(R.id.days_view_pager)
    daysFragmentPagerAdapter = DaysFragmentPagerAdapter(this, supportFragmentManager)
    daysViewPager.adapter = daysFragmentPagerAdapter
    daysViewPager.currentItem = DateEtil.getDayOfWeekNormalized()

    findViewById<View>(R.id.ai_therapist_button).setOnClickListener { openAiTherapist() }
  }

  /** Each opening builds the sheet anew, so it reads the entries written since. */
  private fun openAiTherapist() {
    val container = findViewById<ViewGroup>(R.id.ai_therapist_bottom_sheet_container)
    container.removeAllViews()
    aiTherapistBottomSheetPresenter = AiTherapistBottomSheetPresenter(this, this, container, findViewById(R.id.ai_therapist_scrim))
  }

  override fun onBackPressed() {
    if (aiTherapistBottomSheetPresenter?.maybeHideBottomSheet() == true) return
    super.onBackPressed()
  }
}
