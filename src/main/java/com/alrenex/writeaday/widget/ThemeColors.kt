/*
 * Holds four color ints resolved from the current theme.
 */
package com.alrenex.writeaday.widget

import androidx.annotation.ColorInt

class ThemeColors(
  @param:ColorInt val primary: Int,
  @param:ColorInt val colorBackground: Int,
  @param:ColorInt val secondary: Int,
  @param:ColorInt val accent: Int
)
