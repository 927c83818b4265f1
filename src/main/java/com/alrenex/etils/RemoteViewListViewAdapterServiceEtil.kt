/*
 * Returns the caller's list factory only when the service's intent carries a usable widget id.
 */
package com.alrenex.etils

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.RemoteViewsService
import timber.log.Timber

object RemoteViewListViewAdapterServiceEtil {

  fun onGetViewFactory(
      intent: Intent,
      remoteViewsAdapterFactory: RemoteViewsService.RemoteViewsFactory
  ): RemoteViewsService.RemoteViewsFactory? {
    val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
    Timber.d("[AppWidget] RemoteViewListViewAdapterService.onGetViewFactory() appWidgetId=${appWidgetId} (0 = invalid)")
    // A missing extra reads as 0, which equals INVALID_APPWIDGET_ID, so such an intent gets null
    // instead of the factory.
    return if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
      remoteViewsAdapterFactory
    } else null
  }

}
