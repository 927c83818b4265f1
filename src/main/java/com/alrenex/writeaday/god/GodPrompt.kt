package com.alrenex.writeaday.god

import com.alrenex.writeaday.Analytics
import com.alrenex.writeaday.WriteadayApplication

/**
 * The developers' record of the ChatGPT prompts people chose to write about, kept as analytics
 * events carrying the prompt.
 */
class GodPrompt {
  companion object {
    fun addNew(text: String) {
      Analytics.track(WriteadayApplication.sApplicationContext, "god_prompt_used", text)
    }
  }
}
