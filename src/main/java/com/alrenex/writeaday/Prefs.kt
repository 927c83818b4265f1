package com.alrenex.writeaday

import com.alrenex.writeaday.models.User

object Prefs {

  /** Days of use after which the entry hint may be a random writing prompt. */
  private const val RANDOM_HINT_AGE_IN_DAYS = 7

  @JvmStatic
  fun hasReachedAgeForRandomHint(): Boolean = User.getAgeInDaysStatic() >= RANDOM_HINT_AGE_IN_DAYS
}
