/*
 * Sets up Firebase Remote Config using the constructor's map as in-app defaults. initialize()
 * applies the fetch settings, then starts one fetch-and-activate whose outcome is only logged or
 * reported, never returned.
 */
package com.alrenex.etils

import com.alrenex.etils.etil.CrashEtil
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import timber.log.Timber

class RemoteConfigEtil(private val defaultsMap: Map<String, Any>) {

  fun initialize() {
    val remoteConfig = Firebase.remoteConfig
    remoteConfig.setDefaultsAsync(defaultsMap)

    val configSettings = remoteConfigSettings {
      // Fetches within one hour of the previous one are answered from the cache, not the backend.
      minimumFetchIntervalInSeconds = 3600L
    }
    remoteConfig.setConfigSettingsAsync(configSettings)

    // When this Fetch finishes, new parameter values are readily available to retrieve
    remoteConfig.fetchAndActivate()
       .addOnCompleteListener { task ->
         if (task.isSuccessful) {
           // True when newly fetched values were activated, false when the active values were
           // already current.
           val updated = task.result
           Timber.d("Remote config params fetched and updated: $updated")
         } else {
           CrashEtil.logAndShowToast("Failed to fetch and activate remote config params")
         }
       }
  }

}
