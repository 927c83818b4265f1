/*
 * Builds one model per property for a single view and serves them by property or by list position.
 * Values are read from the view once, when the repo is created, and later updates change only the
 * models.
 */
package com.alrenex.etils.etil

import android.view.View

class ViewLiveEditorRepo(private val attachedView: View) {

  /**
   * mapOf keeps insertion order, so the list positions are WIDTH 0, HEIGHT 1 and ALPHA 2.
   */
  private val modelsMap = mapOf(
    LiveEditorProperty.WIDTH to ViewLiveEditorModel(LiveEditorProperty.WIDTH, attachedView),
    LiveEditorProperty.HEIGHT to ViewLiveEditorModel(LiveEditorProperty.HEIGHT, attachedView),
    LiveEditorProperty.ALPHA to ViewLiveEditorModel(LiveEditorProperty.ALPHA, attachedView)
  )

  private fun getModel(property: LiveEditorProperty): ViewLiveEditorModel {
    val model = modelsMap.get(property)
    return if (model == null) {
      CrashEtil.logAndShowToast("Woops couldn't find model for property: $property")
      ViewLiveEditorModel(LiveEditorProperty.WIDTH, attachedView)
    } else {
      model
    }
  }

  fun getModels(): List<ViewLiveEditorModel> {
    // Each call returns a new list of the same model objects, so updateValue changes what later
    // calls return.
    return modelsMap.values.toList()
  }

  fun getPosition(property: LiveEditorProperty): Int {
    getModels().forEachIndexed { index, viewLiveEditorModel ->
      if (viewLiveEditorModel.property == property) {
        return index
      }
    }
    // Returns -1 when no model matches.
    return -1
  }

  fun getValue(property: LiveEditorProperty): String {
    return getModel(property).propertyValue.toString()
  }

  fun updateValue(property: LiveEditorProperty, value: Any) {
    getModel(property).propertyValue = value
  }

}
