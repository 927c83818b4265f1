/*
 * Builds the intent that binds a widget's list view to its RemoteViewsService, tagged with the
 * widget id.
 */
package com.alrenex.etils

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViewsService

object RemoteViewEtil {

  /**
   * With the default id 0, RemoteViewListViewAdapterServiceEtil.onGetViewFactory yields null for
   * this intent.
   */
  fun getListViewAdapterServiceIntent(
      context: Context,
      appWidgetId: Int = 0,
      listViewAdapterServiceClass: Class<out RemoteViewsService>,
      intent: Intent? = null
  ): Intent {
    // Copies the given intent so that setClass and putExtra leave the caller's instance unchanged.
    val listViewIntent = if (intent == null) Intent() else Intent(intent)

    listViewIntent.setClass(context, listViewAdapterServiceClass)
    listViewIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
    return listViewIntent
  }
}
