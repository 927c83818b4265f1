/*
 * Controls a bottom sheet that holds the tag fragment and dims a scrim behind it while it moves.
 * The constructor attaches a BottomSheetBehavior to the container, starts it hidden, and sets both
 * the peek height and the container height to 93% of the screen. Callers step it between three
 * states: hidden, collapsed (used as mid height) and expanded. Each time the sheet reaches a state
 * other than collapsed, the TagFragment in R.id.tag_fragment_container is told to refresh its
 * tags.
 */
package com.alrenex.writeaday.tags

import android.view.View
import androidx.fragment.app.FragmentManager
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.ScreenEtil
import com.alrenex.writeaday.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import timber.log.Timber
import kotlin.math.abs

class TagBottomSheetController(
  private val fragmentManager: FragmentManager,
  private val fragmentContainer: View, // Do NOT confuse with fragmentContainerView
  private val scrim: View
) {

  private val bottomSheetBehavior: BottomSheetBehavior<View>

  init {
    bottomSheetBehavior = BottomSheetBehavior.from(fragmentContainer)
    bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
      override fun onStateChanged(bottomSheet: View, newState: Int) {
        Timber.d("tag onStateChanged() newState=" + newState)

        // Runs on every settled or transitional state except collapsed, including hidden, dragging
        // and expanded.
        if (newState != BottomSheetBehavior.STATE_COLLAPSED) {
          val fragment = fragmentManager.findFragmentById(R.id.tag_fragment_container)
          if (fragment is TagFragment) {
            fragment.updateTags()
          }
        }
      }

      override fun onSlide(bottomSheet: View, slideOffset: Float) {
        Timber.d("tag onSlide() slideOffset=" + slideOffset)
        // Alpha comes from 1 - |slideOffset|, so an offset of 0.25 or -0.25 gives 0.75 before it
        // is passed through Etil.mapValue with 0..1 as both ranges.
        val absOffset: Float = abs(slideOffset)
        val startFadeOut = 1 - absOffset
        if (startFadeOut > 1.0f) {
          // Hide scrim
          scrim.animate()
            .alpha(0f)
            .setDuration(100)
        } else {
          val TMP_view_alpha = Etil.mapValue(startFadeOut, 0f, 1f, 0f, 1f)
          scrim.visibility = View.VISIBLE
          scrim.alpha = TMP_view_alpha
        }
      }
    })
    // The sheet starts off screen until showMidHeight() is called.
    bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

    // For example, a 2000 px screen gives round(1860.0) = 1860 px.
    val peekHeight: Int = Math.round(ScreenEtil.getScreenHeight(fragmentContainer.context) * 0.93f)
    bottomSheetBehavior.peekHeight = peekHeight
    // The container is made exactly as tall as the peek height, so the collapsed and expanded
    // positions show the same height of content.
    setExpandedHeight(peekHeight)

  }

  private fun setExpandedHeight(height: Int) {
    val params = fragmentContainer.layoutParams
    params.height = height
    fragmentContainer.layoutParams = params
  }

  fun collapseCompletely() {
    bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
  }

  /**
   * Steps down one level per call: expanded becomes collapsed, collapsed becomes hidden, and any
   * other state is left as it is.
   */
  fun collapseIncrementallyDown() {
    val isExpanded = bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
    val isMidHeight = bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED

    if (isExpanded) {
      // Set to mid height
      bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    } else if (isMidHeight) {
      // Set to hidden
      bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }
  }

  /**
   * True for every state except hidden, including while the sheet is dragging or settling.
   */
  val isVisible: Boolean
    get() = bottomSheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN

  fun showMidHeight() {
    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
  }

}
