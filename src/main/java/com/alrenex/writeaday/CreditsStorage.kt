package com.alrenex.writeaday

/**
 * The AI therapist credits left: one is spent per question, bought ones are added. A new install
 * has none.
 */
object CreditsStorage {

  private const val PREF_CREDITS = "pref_ai_therapist_credits"

  val currentCount: Int
    get() = WriteadayApplication.sharedPrefs.getInt(PREF_CREDITS, 0)

  fun decrement() {
    incrementBy(-1)
  }

  fun incrementBy(count: Int) {
    WriteadayApplication.setSharedPrefsInt(PREF_CREDITS, currentCount + count)
  }
}
