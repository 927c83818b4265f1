package com.alrenex.etils.eui

import android.view.View

fun createFloatingMenuFragmentEtil(
    anchorView: View,
    anchorOffsetX: Float = 0f,
    anchorOffsetY: Float = 0f,
    theme: FloatingMenuFragmentEtil.FloatingMenuTheme = FloatingMenuFragmentEtil.FloatingMenuTheme(
        anchorView.context)
): FloatingMenuFragmentEtil {
  // The theme defaults to one built from the anchor view's context.
  return FloatingMenuFragmentEtil(
      anchorView,
      anchorOffsetX,
      anchorOffsetY,
      theme = theme,
  )
}
