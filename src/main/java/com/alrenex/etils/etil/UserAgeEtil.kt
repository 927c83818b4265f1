package com.alrenex.etils.etil

import android.content.SharedPreferences

import java.util.concurrent.TimeUnit

class UserAgeEtil(private val sharedPreferences: SharedPreferences,
    private val firstLoginMillisKey: String) {

  fun isLessThanDays(numDays: Int): Boolean {
    // A missing key reads as now, so the result is then true for any positive numDays.
    val timeFirstLoginMillis = sharedPreferences.getLong(firstLoginMillisKey, System.currentTimeMillis())
    val days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - timeFirstLoginMillis)
    return days < numDays
  }
}
