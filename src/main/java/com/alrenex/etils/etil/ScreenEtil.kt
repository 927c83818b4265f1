package com.alrenex.etils.etil

import android.content.Context

/**
 * Size of the current display in pixels.
 */
object ScreenEtil {

  @JvmStatic
  fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

  @JvmStatic
  fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
