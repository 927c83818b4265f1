/*
 * Builds a horizontal row of selectable circles inside the given frame container, one per object
 * from the listener, each with a name label, and overlays a "current" badge and, for non-premium
 * users, premium badges on top of the circles. The listener supplies all data, views and colours,
 * and receives clicks and logging. The init block fills objectCircleContainerMap, and both badge
 * kinds later look up their anchor circle there. Badges are placed from the anchors' laid-out
 * positions inside posted animation-frame callbacks, so they are positioned after layout rather
 * than during construction.
 */
package com.alrenex.etils

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import carbon.widget.FrameLayout
import com.alrenex.etils.eui.FontCacheEtil
import com.alrenex.etils.eui.FontTextView
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.etil.setMargin
import com.alrenex.etils.extensions.attrColor

class GenericSelectableSectionHelperEtil<O>(
  private val activity: Activity,
  private val frameContainer: FrameLayout,
  private val shouldActivityRecreate: Boolean,
  private val listener: Listener<O>,
) {

  interface Listener<O> {
    // Views
    fun getCircleView(context: Context, element: O): View

    // State / Strings
    fun getNameString(element: O): String
    fun getCurrentAppThemeForegroundColor(context: Context): Int
    fun getCurrentAppThemeBackgroundColor(context: Context): Int
    fun isPremiumTheme(element: O): Boolean
    fun isPremiumUser(context: Context): Boolean
    fun getCurrentObject(): O
    fun getObjects(): List<O>
    fun getPremiumThemes(): List<O>

    // User clicks
    fun launchPremiumActivity()
    fun onObjectClick(element: O) // User has clicked on the object

    // Logging
    fun logOptionClick(context: Context, element: O)
    fun logPremiumClick(context: Context, element: O)
    fun logObjectClickConfirmed(context: Context, element: O)
  }

  /**
   * Maps each object to its circle container so badges can find their anchor; keys come only from
   * getObjects().
   */
  private val objectCircleContainerMap = mutableMapOf<O, ViewGroup>()

  init {
    val container = frameContainer
    val context = container.context

    val circleContainer = LinearLayout(context)
    circleContainer.orientation = LinearLayout.HORIZONTAL

    // The current badge is created before the row is added, and its helper is given the container
    // and the theme's foreground and background colours.
    val currentBadge = SettingsViewHelperEtil.addView_returnCurrentBadge(
      container,
      listener.getCurrentAppThemeForegroundColor(context),
      listener.getCurrentAppThemeBackgroundColor(context),
    )

    container.addView(
      circleContainer,
      FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    )

    listener.getObjects().forEach { element: O ->
      circleContainer.setPadding(6.dpToPx, circleContainer.paddingTop, 6.dpToPx, circleContainer.paddingBottom)
      val themeCircleContainer = getCircleContainer(context, activity, element, currentBadge)
      objectCircleContainerMap[element] = themeCircleContainer
      circleContainer.addView(themeCircleContainer)
    }

    // Runs only after the map is filled, because each premium badge looks up its circle there.
    initPremiumBadges(container)

    // Marks the object that is selected at construction time; if it is not among getObjects() the
    // badge is left unplaced.
    updateCurrentBadge(currentBadge, listener.getCurrentObject())
  }

  /**
   * Returns a vertical column made of a 52 dp circle from the listener with a 12 sp centred name
   * label beneath it, with a click handler attached.
   */
  private fun getCircleContainer(context: Context, activity: Activity, element: O, currentBadge: View): ViewGroup {
    val themeContainer = LinearLayout(context)
    themeContainer.orientation = LinearLayout.VERTICAL
    themeContainer.gravity = Gravity.CENTER_HORIZONTAL

    themeContainer.setBouncyClickListener(getClickListener(context, activity, element, currentBadge))

    val circleView = this.listener.getCircleView(context, element)
    val circleSize = 52.dpToPx
    themeContainer.addView(
      circleView,
      LinearLayout.LayoutParams(circleSize, circleSize).apply {
        val horizontalMargin: Int = 6.dpToPx
        val verticalMargin = 0
        setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
      }
    )

    val themeNameTextView = FontTextView(context)
    themeNameTextView.gravity = Gravity.CENTER_HORIZONTAL
    themeNameTextView.setPadding(
      3.dpToPx,
      themeNameTextView.paddingTop,
      3.dpToPx,
      themeNameTextView.paddingBottom
    )
    themeNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    themeNameTextView.text = listener.getNameString(element)
    themeNameTextView.setTextColor(context.attrColor(R.attr.fgPrimary))
    themeNameTextView.typeface = FontCacheEtil.get(context, FontCacheEtil.FontCode.INTER_MEDIUM)
    themeContainer.addView(
      themeNameTextView,
      LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
      ).apply {
        setMargins(0, 5.dpToPx, 0, 0)
      }
    )

    return themeContainer
  }

  private fun getClickListener(context: Context, activity: Activity, element: O, currentBadge: View): View.OnClickListener {
    listener.logOptionClick(context, element)

    // A premium object is locked only while the user is not premium; a locked click opens the
    // premium screen and leaves the selection unchanged.
    val clickListener = if (listener.isPremiumTheme(element) && !listener.isPremiumUser(context)) {
      View.OnClickListener {
        listener.launchPremiumActivity()
        listener.logPremiumClick(context, element)
      }
    } else {
      View.OnClickListener {
        listener.onObjectClick(element)
        // Moves the current badge to the clicked circle before any activity recreation.
        updateCurrentBadge(currentBadge, element)
        if (shouldActivityRecreate) {
          activity.recreate()
        }
        listener.logObjectClickConfirmed(context, element)
      }
    }
    return clickListener
  }

  private fun initPremiumBadges(container: FrameLayout) {
    val context = container.context
    // Premium users get no lock badges at all.
    if (listener.isPremiumUser(context)) {
      return
    }

    listener.getPremiumThemes().forEach { premiumTheme: O ->
      val premiumBadge = SettingsViewHelperEtil.addPremiumBadge(container)

      // Every premium theme must also appear in getObjects(); otherwise construction throws here.
      val circleContainer = objectCircleContainerMap[premiumTheme] ?: throw IllegalStateException("Required value was null.")

      // Anchor the premium badge on top of its circle container on the next animation frame
      circleContainer.postOnAnimation {
        updateBadgePosition(premiumBadge, circleContainer)
      }
    }
  }

  /**
   * Waits two nested animation frames, first the badge's and then the anchor's, so both views have
   * measured sizes before the offsets are read.
   */
  private fun updateBadgePosition(badgeView: View, anchor: ViewGroup) {
    // Place the badge at the anchor's top-right corner a couple of animation frames later
    badgeView.postOnAnimation {
      anchor.postOnAnimation {
        badgeView.visibility = View.VISIBLE
        // anchor.right is relative to the row, so subtracting the badge width aligns the badge's
        // right edge with the circle's right edge; for example, right 200 px minus width 40 px
        // gives 160, plus 3 dp.
        val endMargin = anchor.right - badgeView.width
        val badgeMargin = 3.dpToPx
        // The vertical value lifts the badge 5 dp above the anchor's top.
        badgeView.setMargin(endMargin + badgeMargin, anchor.top - 5.dpToPx)
      }
    }
  }

  private fun updateCurrentBadge(currentBadge: View, object_: O) {
    val circleContainer = objectCircleContainerMap[object_] ?: return
    updateBadgePosition(currentBadge, circleContainer)
  }

}
