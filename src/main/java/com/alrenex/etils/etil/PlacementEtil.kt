package com.alrenex.etils.etil

import android.content.Context
import android.view.View
import kotlin.math.roundToInt

/**
 * Place the `item` view near the `selection` coordinates. If you want to position it relative
 * to an existing coordinate -- like a menu item or a touch coordinate, then use [targetX]
 * and [targetY] as those starting coordinates. Then you can use [xOffset] and [yOffset] to move it
 * if you need further tweaks based on your implementation.
 *
 */
class PlacementEtil(
  private val context: Context,
  private val item: View,
  private val targetX: Float,
  private val targetY: Float,
  private val itemWidth: Int,
  private val itemHeight: Int,
  private val xOffset: Float = 0f,
  private val yOffset: Float = 0f,
  private val xMarginFromEdge: Float = 10f.dpToPx,
  private val yMarginFromEdge: Float = 10f.dpToPx,
  private val shouldUseTranslation: Boolean,
) {

  /**
   * Screen size is read once at construction, so a later rotation is not reflected.
   */
  private val screenWidth = ScreenEtil.getScreenWidth(context)
  private val screenHeight = ScreenEtil.getScreenHeight(context)

  // Helper accessors to make following logic easier to read
  /** Not colliding with bottom edge of screen */
  private fun canPlaceBelow() = !(targetY + itemHeight + yMarginFromEdge >= screenHeight)

  /** Not colliding with the left or right edge of screen */
  private fun canCenter() = !((targetX - (itemWidth / 2 + xMarginFromEdge)) < 0 || (itemWidth / 2 + xMarginFromEdge + targetX) > screenWidth)

  private fun isCollidingLeft() = targetX - (itemWidth / 2) - xMarginFromEdge < 0

  /**
   * Vertical placement is decided first, and each vertical branch then places horizontally.
   */
  fun place() {
    if (canPlaceBelow()) {
      placeBelow()
    } else {
      placeAbove()
    }
  }

  private fun placeAbove() {
    val yLocation = targetY - itemHeight + yOffset
    if (shouldUseTranslation) {
      item.translationY = yLocation
    } else {
      item.setMargin(bottom = yLocation.roundToInt())
    }

    placeHorizontal()
  }

  private fun placeBelow() {
    val yLocation = targetY + yOffset
    if (shouldUseTranslation) {
      item.translationY = yLocation
    } else {
      item.setMargin(top = yLocation.roundToInt())
    }

    placeHorizontal()
  }

  private fun placeHorizontal() {
    if (canCenter()) {
      placeCenter()
    } else if (isCollidingLeft()) {
      placeLeft()
    } else {
      placeRight()
    }
  }

  private fun placeCenter() {
    item.translationX = targetX - (itemWidth / 2) + xOffset
  }

  private fun placeLeft() {
    // Example: targetX 40, itemWidth 200, margin 30 gives -(40 - 100 - 30) = 90.
    val translationX = -(targetX - (itemWidth / 2) - xMarginFromEdge)
    if (shouldUseTranslation) {
      item.translationX = translationX
    } else {
      item.setMargin(start = translationX.roundToInt())
    }
  }

  private fun placeRight() {
    // Example: screenWidth 1080, targetX 900, itemWidth 200, margin 30 leaves 1080 - 1030 = 50, so
    // translationX is 850.
    val screenWidthRemaining = screenWidth - (targetX + (itemWidth / 2) + xMarginFromEdge)
    val translationX = targetX - screenWidthRemaining

    if (shouldUseTranslation) {
      item.translationX = translationX
    } else {
      item.setMargin(end = translationX.roundToInt())
    }
  }

}
