package com.alrenex.etils.etil

import android.view.View

object AnimationEtil {

  /**
   * Fades the views out over durationMillis, then removes them from the layout.
   */
  @JvmStatic
  fun hideAndAnimateViews(views: Array<View>, durationMillis: Long) {
    views.forEach { view ->
      view.animate().alpha(0f).setDuration(durationMillis).withEndAction { view.visibility = View.GONE }
    }
  }

  /**
   * Makes the views visible and fades them in over durationMillis.
   */
  @JvmStatic
  fun showAndAnimateViews(views: Array<View>, durationMillis: Long) {
    views.forEach { view ->
      view.visibility = View.VISIBLE
      view.alpha = 0f
      view.animate().alpha(1f).setDuration(durationMillis)
    }
  }
}
