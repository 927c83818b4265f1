package com.alrenex.writeaday

import com.squareup.otto.Bus
import com.squareup.otto.ThreadEnforcer

/** The app's one Otto bus, posted to and read on the main thread. */
object BusProvider {

  private val bus = Bus(ThreadEnforcer.MAIN)

  @JvmStatic
  fun getInstance(): Bus = bus
}
