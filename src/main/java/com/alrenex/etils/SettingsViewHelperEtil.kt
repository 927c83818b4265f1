/*
 * Builds small circular badge views in code, adds them to a Carbon FrameLayout and returns each
 * badge so the caller can show, hide or remove it. Both badges use the 24dp size, 7dp padding, 3dp
 * elevation and an oval background with a 1dp stroke.
 */
package com.alrenex.etils

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import carbon.widget.FrameLayout
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.eui.ColorImageView
import com.alrenex.etils.extensions.color

object SettingsViewHelperEtil {

  /**
   * Produces a visible yellow badge with a white star, fixed at 14dp and centred. Its stroke
   * colour comes from getIntermediateColor applied to the yellow and black at 0.1f.
   */
  fun addPremiumBadge(frameContainer: carbon.widget.FrameLayout): View {
    val context: Context = frameContainer.context!!
    val backgroundColor = context.color(R.color.yellow_highlight)
    val foregroundColor = context.color(R.color.white)
    val shadowColor = context.color(R.color.black)
    val numberBgContainer = FrameLayout(context).apply {
      val padding = 7.dpToPx
      setPadding(padding, padding, padding, padding)
      elevation = 3f.dpToPx
      setElevationShadowColor(context.color(R.color.black_t30))
      // The radius is far larger than half of the 24dp badge, so the rounded outline stays a full
      // circle.
      cornerRadius = 999f.dpToPx
      this.background = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(backgroundColor)
        setStroke(1.dpToPx, ColorEtil.getIntermediateColor(backgroundColor, shadowColor, 0.1f))
      }
      addView(ColorImageView(context).apply {
        setImageResource(R.drawable.rounded_star)
        setCustomColor(foregroundColor)
      }, FrameLayout.LayoutParams(14.dpToPx, 14.dpToPx).apply {
        this.gravity = Gravity.CENTER
      })
    }
    frameContainer.addView(numberBgContainer,
      FrameLayout.LayoutParams(currentBadgeSize, currentBadgeSize)
    )
    return numberBgContainer
  }

  /**
   * Creates the badge INVISIBLE, filled and iconed in the given theme colours, so the caller must
   * make it visible. The negative left margin shifts it 5dp left, and it also sits 2dp down.
   */
  fun addView_returnCurrentBadge(frameContainer: carbon.widget.FrameLayout, currentAppThemeForegroundColor: Int, currentAppThemeBackgroundColor: Int): View {
    val context = frameContainer.context
    val numberBgContainer = FrameLayout(context).apply {
      val padding = 7.dpToPx
      setPadding(padding, padding, padding, padding)
      elevation = 3f.dpToPx
      setElevationShadowColor(frameContainer.context.color(R.color.black_t30))
      cornerRadius = 999f.dpToPx
      background = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(currentAppThemeForegroundColor)
        setStroke(1.dpToPx, ColorEtil.getIntermediateColor(currentAppThemeForegroundColor, currentAppThemeBackgroundColor, 0.1f))
      }
      visibility = View.INVISIBLE
      addView(ColorImageView(context).apply {
        setImageResource(R.drawable.ic_check_thick)
        setCustomColor(currentAppThemeBackgroundColor)
      })
    }
    frameContainer.addView(numberBgContainer,
      FrameLayout.LayoutParams(currentBadgeSize, currentBadgeSize).apply {
        setMargins(-(5.dpToPx), 2.dpToPx, 0.dpToPx, 0.dpToPx)
      }
    )
    return numberBgContainer
  }

  /**
   * Copies gradientColors into a new mutable list before passing it to setColors, so the caller's
   * list is not the one handed on.
   */
  fun getCircleView(context: Context, gradientColors: List<Int>): GradientCircleEtil {
    return GradientCircleEtil(context).apply {
      setColors(gradientColors.toMutableList())
    }
  }

  /**
   * Evaluated once, when the object is first used, and shared by both badge layouts.
   */
  val currentBadgeSize = 24.dpToPx



}
