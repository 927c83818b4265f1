/*
 * Hands the widget host a TodayListRemoteViewsFactory built on the application context for each
 * collection request.
 */
package com.alrenex.writeaday.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.RemoteViewsService

class TodayRemoteViewsService : RemoteViewsService() {

  companion object {
    const val DAY_OF_WEEK_COLOR = "day_of_week_color"
    const val DAY_OF_WEEK_TEXT_COLOR = "day_of_week_text_color"
  }

  override fun onGetViewFactory(intent: Intent): RemoteViewsService.RemoteViewsFactory? {
    val widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)
    // An intent whose widget id equals INVALID_APPWIDGET_ID gets no factory, and null is returned.
    if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
      return TodayListRemoteViewsFactory(applicationContext, intent)
    }
    return null
  }
}
