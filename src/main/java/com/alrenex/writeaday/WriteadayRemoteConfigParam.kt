/*
 * Holds a key and a typed default, and builds a new RemoteConfigParam from them on every
 * firebaseParam access.
 */
package com.alrenex.writeaday

import com.alrenex.etils.efirebase.RemoteConfigParam

class WriteadayRemoteConfigParam<T>(
    private val paramKey: String,
    private val defaultValue: T
) {
  val firebaseParam: RemoteConfigParam<T>
    get() = RemoteConfigParam<T>(paramKey, defaultValue)
}
