/*
 * Builds launch intents and pending intents that open either the app's launcher activity, tagged
 * with a widget extra, or the mood entry activity for a given day key.
 */
package com.alrenex.writeaday

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.alrenex.writeaday.moods.NewMoodActivity

object PendingIntentHelper {
  /**
   * Resolves this package's launcher activity, and the !! throws if the package has none; the
   * boolean extra lets the opened activity tell this entry apart from a normal launch.
   */
  fun getLaunchAppIntentFromWidget(context: Context): Intent {
    val packageName = context.applicationContext.packageName
    return context.packageManager
        .getLaunchIntentForPackage(packageName)!!.apply {
          putExtra("extra_from_today_widget", true)
        }
  }

  fun getLaunchAppPendingIntentFromWidget(context: Context): PendingIntent {
    return PendingIntent.getActivity(
        context,
        0,
        getLaunchAppIntentFromWidget(context),
        PendingIntent.FLAG_IMMUTABLE
    )
  }

  /**
   * Request code 0 with FLAG_UPDATE_CURRENT makes every call match the same pending intent,
   * because extras are ignored when intents are matched, so the newest dayKey replaces the earlier
   * one.
   */
  fun getNewMoodActivityPendingIntent(context: Context, dayKey: String): PendingIntent {
    val intent = Intent(context, NewMoodActivity::class.java)
        .putExtra("day_key", dayKey)
    return PendingIntent.getActivity(
        context,
        0,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
    )
  }
}
