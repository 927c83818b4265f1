package com.alrenex.writeaday

import com.alrenex.writeaday.ai.NUM_CREDITS_PER_PURCHASE

/**
 * The AI therapist credits left: one is spent per question, bought ones are added. A new install
 * starts with one purchase's worth.
 */
object CreditsStorage {

  private const val PREF_CREDITS = "pref_ai_therapist_credits"

  val currentCount: Int
    get() = WriteadayApplication.sharedPrefs.getInt(PREF_CREDITS, NUM_CREDITS_PER_PURCHASE)

  fun decrement() {
    incrementBy(-1)
  }

  fun incrementBy(count: Int) {
    WriteadayApplication.setSharedPrefsInt(PREF_CREDITS, currentCount + count)
  }
}
