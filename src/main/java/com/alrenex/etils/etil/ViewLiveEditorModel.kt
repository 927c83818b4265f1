/*
 * Holds one editable property of a view, taking its width, height or alpha once at construction;
 * later writes to propertyValue leave the view untouched.
 */
package com.alrenex.etils.etil

import android.view.View

data class ViewLiveEditorModel(val property: LiveEditorProperty, val view: View) {

  var propertyValue: Any

  init {
    propertyValue = when (property) {
      LiveEditorProperty.WIDTH -> view.width
      LiveEditorProperty.HEIGHT -> view.height
      LiveEditorProperty.ALPHA -> view.alpha
    }
  }

  fun getPropertyName() =
    when (property) {
      LiveEditorProperty.WIDTH -> "width"
      LiveEditorProperty.HEIGHT -> "height"
      LiveEditorProperty.ALPHA -> "alpha"
    }
}
