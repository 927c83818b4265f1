package com.alrenex.etils.etil

import android.content.SharedPreferences

import java.util.concurrent.TimeUnit

class UserAgeEtil(private val sharedPreferences: SharedPreferences,
    private val firstLoginMillisKey: String) {

  fun isLessThanDays(numDays: Int): Boolean {
    // A missing key reads as 0, so the result is then true for any positive numDays.
    val timeFirstLoginMillis = sharedPreferences.getLong(firstLoginMillisKey, 0)
    val days = TimeUnit.MILLISECONDS.toDays(timeFirstLoginMillis)
    return days < numDays
  }
}
