package com.alrenex.writeaday

/**
 * Remote Config writes the app's defaults on a background thread when the app starts; screens that
 * read a flag whose default differs from Firebase's own (false, 0) wait for them first.
 */
object RemoteConfigDefaults {

  fun await() {
    val deadline = System.currentTimeMillis() + 10_000
    while (WriteadayApplication.remoteConfigInt(WriteadayParam.NUM_FREE_PICTURES_ALLOWED) != 1) {
      check(System.currentTimeMillis() < deadline) { "Remote Config defaults not written" }
      Thread.sleep(10)
    }
  }
}
