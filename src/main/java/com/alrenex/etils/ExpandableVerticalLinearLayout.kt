/*
 * Builds a vertical LinearLayout that puts a generated title row at index 0 and sets its own
 * height to either that row's height or the full measured height of all its children. A click on
 * the title text or on the caret posts an ExpandCollapseClickEvent on the default EventBus, then
 * calls expandSection or collapseSection depending on isOpen. Those methods notify the Listener,
 * update isOpen and hand off to expandOrCollapseSection. That method rotates the caret and resizes
 * the layout, with a spring animation for clicks. The starting open or closed state is applied
 * without animation in a posted callback, after the first layout pass has given the views real
 * sizes.
 */
package com.alrenex.etils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.dynamicanimation.animation.SpringForce
import carbon.widget.FrameLayout
import com.alrenex.etils.etil.AnimationEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.etil.setLayoutGravity
import com.alrenex.etils.etil.setLayoutHeight
import com.alrenex.etils.eui.ColorImageView
import com.alrenex.etils.eui.FontCacheEtil
import com.alrenex.etils.eui.FontTextView
import com.alrenex.etils.extensions.attrColor
import com.alrenex.etils.extensions.color
import org.greenrobot.eventbus.EventBus
import kotlin.math.roundToInt

/**
 * A vertical LinearLayout whose first child is a generated title row that expands and
 * collapses the rest of its contents.
 *
 *   <ExpandableVerticalLinearLayout>
 *     <View Title />
 *     Contents
 *   </ExpandableVerticalLinearLayout>
 */
class ExpandableVerticalLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

  private var arg_isDefaultOpen = false
  private var arg_sectionTitle: String? = null

  private var arg_shouldRememberOpenState = false

  private lateinit var titleContainer: View
  private lateinit var expandButton: View
  /**
   * True after expandSection and false after collapseSection; it sets the caret angle and which
   * way the next click goes.
   */
  private var isOpen: Boolean = false

  private var listener: Listener? = null

  private lateinit var countContainer: FrameLayout
  private lateinit var titleView: TextView
  private lateinit var countView: TextView

  /**
   * Set during init by initArguments, which falls back to Color.GRAY, so this initial white is
   * always replaced; it tints the caret.
   */
  private var arg_foregroundColor = Color.WHITE

  /**
   * Carries arg_sectionTitle, which is null when the sectionTitle attribute is unset.
   */
  data class ExpandCollapseClickEvent constructor(val sectionTitle: String?)

  init {
    orientation = VERTICAL
    /**
     * Must come before initTitleView, because the title row reads arg_sectionTitle and
     * arg_foregroundColor.
     */
    initArguments(context, attrs)
    initTitleView()

    /**
     * Posted because expandOrCollapseSection reads titleContainer.height and this view's width,
     * and both are 0 before the first layout.
     */
    post {
      if (arg_isDefaultOpen) {
        expandSection(false)
      } else {
        collapseSection(false)
      }
    }
    /**
     * isOpen is still false here, so the caret animates from its starting rotation of 0 to 90
     * degrees over 200 ms.
     */
    updateExpandButton()
  }

  interface Listener {
    fun onExpandCollapse(isExpand: Boolean)
  }

  /**
   * Like the initial state, this is applied without animation on the next post, and it also calls
   * the Listener.
   */
  fun setDefaultOpen(arg_isDefaultOpen: Boolean) {
    this.arg_isDefaultOpen = arg_isDefaultOpen
    post {
      if (this.arg_isDefaultOpen) {
        expandSection(false)
      } else {
        collapseSection(false)
      }
    }
  }

  fun setListener(listener: Listener) {
    this.listener = listener
  }

  fun setTitleText(titleText: String) {
    titleView.text = titleText
  }

  /**
   * Only zero hides the badge; any other value, including a negative one, is shown as text.
   */
  fun updateCount(count: Int) {
    if (count == 0) {
      countContainer.visibility = View.GONE
    } else {
      countContainer.visibility = View.VISIBLE
      countView.text = count.toString()
    }
  }

  private fun initArguments(context: Context, attrs: AttributeSet?) {
    val typedArray = context.theme.obtainStyledAttributes(
        attrs,
        R.styleable.ExpandableVerticalLinearLayout,
        0, 0)

    arg_isDefaultOpen = typedArray.getBoolean(R.styleable.ExpandableVerticalLinearLayout_isDefaultOpen, false)
    arg_sectionTitle = typedArray.getString(R.styleable.ExpandableVerticalLinearLayout_sectionTitle)
    arg_foregroundColor = typedArray.getColor(R.styleable.ExpandableVerticalLinearLayout_foregroundColor, Color.GRAY)
    arg_shouldRememberOpenState = typedArray.getBoolean(R.styleable.ExpandableVerticalLinearLayout_shouldRememberOpenState, false)

    // The TypedArray is recycled only after all four attributes have been read.
    typedArray.recycle()
  }

  private fun initTitleView() {
   // Index 0 puts the title row above the children declared in XML.
   addView(generateTitleView(), 0)
  }

  private fun generateTitleView(): View {
    val titleContainer = LinearLayout(context)
        .apply {
          clipToPadding = false
          // Uses this layout's own left and right padding for the title row, with 2dp at the top
          // and bottom.
          setPadding(paddingLeft, 2.dpToPx, paddingRight, 2.dpToPx)
          orientation = HORIZONTAL
        }

    val fontTextView = FontTextView(titleContainer.context)
        .apply {
          text = arg_sectionTitle
          setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
          setTextColor(context.attrColor(R.attr.fgPrimary))
          typeface = FontCacheEtil.get(context, FontCacheEtil.FontCode.JOST_SEMI_BOLD)
          setBouncyClickListener { handleExpandCollapseClick() }
        }
    titleView = fontTextView
    titleContainer.addView(fontTextView)

    val fontTextCountView = FontTextView(titleContainer.context)
        .apply {
          // Posted so it runs only after this view has been added to countContainer further down.
          post { setLayoutGravity(Gravity.CENTER) }

          setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
          setTextColor(context.color(R.color.white))
          typeface = FontCacheEtil.get(context, FontCacheEtil.FontCode.INTER_BOLD)
        }
    countView = fontTextCountView

    val countContainer = FrameLayout(titleContainer.context)
        .apply {
          visibility = View.GONE
          val countBackground = GradientDrawable()
              .apply {
                shape = GradientDrawable.OVAL
                setColor(context.color(R.color.flatui_red_1))
              }
          background = countBackground
          // Moves the 16dp badge 2dp right and 1dp up from its place in the row.
          translationX = 2f.dpToPx
          translationY = -(1f.dpToPx)
          addView(fontTextCountView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    this.countContainer = countContainer
    titleContainer.addView(countContainer, 16.dpToPx, 16.dpToPx)


    // Add the caret that expands and collapses the contents
    val imageView = ColorImageView(titleContainer.context)
        .apply {
          val padding = 8.dpToPx
          setPadding(padding, padding, padding, padding)
          translationX = 2f.dpToPx
          translationY = -(2f.dpToPx)
          setImageResource(R.drawable.triangle_expand_collapse_caret)
          setCustomColor(arg_foregroundColor)
          setBouncyClickListener {
            handleExpandCollapseClick()
          }
        }
    expandButton = imageView
    // A 36dp square; with 8dp of padding on each side, 20dp is left for the caret drawable.
    titleContainer.addView(expandButton, (4 * 9).dpToPx, (4 * 9).dpToPx)

    this@ExpandableVerticalLinearLayout.titleContainer = titleContainer
    return titleContainer
  }

  /* Actions */

  private fun handleExpandCollapseClick() {
    // Posted before the toggle, on every click, whichever way the section is about to go.
    EventBus.getDefault().post(ExpandCollapseClickEvent(arg_sectionTitle))

    if (isOpen) {
      collapseSection()
    } else {
      expandSection()
    }
  }

  private fun expandSection(animate: Boolean = true) {
    // The listener runs before isOpen changes and before any height change begins.
    listener?.onExpandCollapse(true)

    isOpen = true
    expandOrCollapseSection(true, animate)

  }

  private fun collapseSection(animate: Boolean = true) {
    listener?.onExpandCollapse(false)

    isOpen = false
    expandOrCollapseSection(false, animate)
  }

  private fun updateExpandButton() {
    // 0 degrees when open and 90 when collapsed; starting from the current rotation lets a fast
    // second click carry on from the angle reached so far.
    val expandButtonTargetAngle = if (isOpen) {
      0f
    } else {
     90f
    }
    AnimationEtil.animateValues(expandButton.rotation, expandButtonTargetAngle, 200, {
    }, { value ->
      expandButton.rotation = value
    })
  }

  private fun expandOrCollapseSection(isExpand: Boolean, animate: Boolean = true) {
    updateExpandButton()

    val titleHeight = titleContainer.height.toFloat()
    val targetHeight = if (isExpand) {
      getTotalHeight().toFloat()
    } else {
      // Collapsed height equals the title row height, so only the title row is left within the
      // bounds.
      titleHeight
    }

    if (animate) {
      val springForce = SpringForce().apply {
        setStiffness(200f)
        setDampingRatio(0.75f)
      }
      // Starts from the current height, so reversing during a spring continues from the in-between
      // height. A damping ratio of 0.75, below 1, lets it overshoot slightly before it settles.
      AnimationEtil.animateValues_springAnimation(
          this@ExpandableVerticalLinearLayout.height.toFloat(),
          targetHeight,
          springForce, { value ->
        val valueInt = value.roundToInt()
        setLayoutHeight(valueInt)
      }, {})
    } else {
      setLayoutHeight(targetHeight.roundToInt())
    }
  }

  /* Helpers */

  private fun getTotalHeight(): Int {
    // An exact current width with an unspecified height makes measuredHeight the natural height of
    // the title row plus all the contents, whatever height is currently set.
    measure(
        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
    return measuredHeight
  }

}
