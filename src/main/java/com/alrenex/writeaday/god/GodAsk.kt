package com.alrenex.writeaday.god

import com.alrenex.writeaday.Analytics
import com.alrenex.writeaday.WriteadayApplication

/**
 * The developers' record of the questions asked of the AI therapist, kept as analytics events
 * carrying the question.
 */
class GodAsk {
  companion object {
    fun addNew(text: String) {
      Analytics.track(WriteadayApplication.sApplicationContext, "god_ask", text)
    }
  }
}
