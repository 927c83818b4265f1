/*
 * Sets up the shared Firebase Remote Config client when a subclass is constructed. The subclass's
 * params become in-app defaults, fetches are throttled to hourly, and a fetch-and-activate starts
 * in the background. The static getters read that shared client, so a subclass instance or
 * initFirebaseRemoteConfig must run first.
 */
package com.alrenex.etils.efirebase

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import timber.log.Timber

abstract class RemoteConfigManagerEtil() {

  abstract fun getRemoteConfigParams(): List<RemoteConfigParam<*>>

  companion object {

    private lateinit var firebaseRemoteConfig: FirebaseRemoteConfig

    private fun convertRemoteConfigsListToMap(
        remoteConfigParamList: List<RemoteConfigParam<*>>): Map<String, Any> {
      val map = HashMap<String, Any>()

      for (param in remoteConfigParamList) {
        // Duplicate keys keep the default of the last param in the list.
        map[param.getParamKey()] = param.getDefaultValue()
      }

      return map
    }

    fun getBoolean(remoteConfigParam: RemoteConfigParam<Boolean>): Boolean {
      return firebaseRemoteConfig.getBoolean(remoteConfigParam.paramKey)
    }

    fun getInteger(remoteConfigParam: RemoteConfigParam<Int>): Int {
      // Remote Config returns whole numbers as Long, and toInt keeps the low 32 bits, so
      // 3000000000 reads back as -1294967296.
      return firebaseRemoteConfig.getLong(remoteConfigParam.paramKey).toInt()
    }

    fun initFirebaseRemoteConfig() {
      firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    }
  }

  init {

    val firebaseRemoteConfigSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
        .setMinimumFetchIntervalInSeconds(3600L)
        .build()

    initFirebaseRemoteConfig()
    firebaseRemoteConfig.setConfigSettingsAsync(firebaseRemoteConfigSettings)
    // This runs inside the base constructor, so getRemoteConfigParams cannot rely on properties
    // the subclass initializes itself.
    firebaseRemoteConfig.setDefaultsAsync(convertRemoteConfigsListToMap(getRemoteConfigParams()))
    firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener { task: Task<Boolean> ->
      if (task.isSuccessful) {
        Timber.i("Successfully loaded Firebase Config ${task.result}")
      } else {
        Timber.e("Failed to load Firebase Config")
      }
    }

  }
}
