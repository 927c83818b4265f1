package com.alrenex.writeaday

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Remote Config writes the app's defaults on a background thread when the app starts, and each
 * write replaces them all. This shadow (robolectric.properties) keeps the latest write, so screens
 * that read a flag whose default differs from Firebase's own (false, 0) wait for it first, and a
 * test that sets a flag waits for the app's write before its own.
 */
@Implements(FirebaseRemoteConfig::class)
class RemoteConfigDefaults {

  @RealObject private lateinit var remoteConfig: FirebaseRemoteConfig

  @Implementation
  fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> =
      reflector(Writer::class.java, remoteConfig).setDefaultsAsync(defaults).also { latestWrite = it }

  @ForType(FirebaseRemoteConfig::class)
  interface Writer {
    @Direct
    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void>
  }

  companion object {
    @Volatile private var latestWrite: Task<Void>? = null

    fun await() {
      val deadline = System.currentTimeMillis() + 10_000
      while (!latestWrite!!.isComplete) {
        check(System.currentTimeMillis() < deadline) { "Remote Config defaults not written" }
        Thread.sleep(10)
      }
    }

    /** The app's own defaults, with the given values changed; written before this returns. */
    fun write(changed: Map<String, Any>) {
      await()
      val defaults = writeadayParamsMap.values.associate { it.firebaseParam.paramKey to it.firebaseParam.defaultValue!! }
      FirebaseRemoteConfig.getInstance().setDefaultsAsync(defaults + changed)
      await()
    }
  }
}
