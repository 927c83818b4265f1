/*
 * Exposes typed remote config values by looking each WriteadayParam up in writeadayParamsMap.
 * Construction runs initFirebaseRemoteConfig, and getRemoteConfigParams returns the firebaseParam
 * of every map entry.
 */
package com.alrenex.writeaday

import com.alrenex.etils.efirebase.RemoteConfigManagerEtil
import com.alrenex.etils.efirebase.RemoteConfigParam

class WriteadayRemoteConfigManager : RemoteConfigManagerEtil() {

  init {
    initFirebaseRemoteConfig()
  }

  fun getBooleanValue(writeadayParam: WriteadayParam): Boolean {
    // The !! throws if the param has no map entry, and the unchecked cast relies on the entry's
    // default having the matching type, such as Int for NUM_FREE_PICTURES_ALLOWED.
    val firebaseParam = writeadayParamsMap[writeadayParam]!!.firebaseParam as RemoteConfigParam<Boolean>
    return getBoolean(firebaseParam)
  }

  fun getIntValue(writeadayParam: WriteadayParam): Int {
    val firebaseParam = writeadayParamsMap[writeadayParam]!!.firebaseParam as RemoteConfigParam<Int>
    return getInteger(firebaseParam)
  }

  override fun getRemoteConfigParams(): List<RemoteConfigParam<*>> {
    val arrayList = ArrayList<RemoteConfigParam<*>>()
    writeadayParamsMap.values.forEach { arrayList.add(it.firebaseParam) }
    return arrayList
  }

  companion object
}
