/*
 * Writes single typed values to SharedPreferences through the androidx edit block. Boolean arrays
 * are stored as comma-joined text, which getBooleanArray parses back.
 */
package com.alrenex.etils.extensions

import android.content.SharedPreferences
import androidx.core.content.edit

/** Reads a comma-separated boolean list; falls back to three copies of [default]. */
fun SharedPreferences.getBooleanArray(field: String, default: Boolean): BooleanArray {
  val strs: String? = getString(field, null)
  return if (strs != null) {
    strs
        .split(",")
        .map { it == "true" }
        .toBooleanArray()
  } else {
    BooleanArray(3) { default }
  }
}

fun SharedPreferences.setBoolean(field: String, value: Boolean) {
  edit {
    putBoolean(field, value)
    apply()
  }
}

fun SharedPreferences.setBooleanArray(
  field: String,
  booleanArray: BooleanArray
) {
  edit {
    // Produces text such as "true,false,true", the format that getBooleanArray splits on commas.
    putString(field, booleanArray.joinToString(","))
    apply()
  }
}

fun SharedPreferences.setInt(field: String, value: Int) {
  edit {
    putInt(field, value)
    apply()
  }
}

fun SharedPreferences.setLong(field: String, value: Long) {
  edit {
    putLong(field, value)
    apply()
  }
}

fun SharedPreferences.setString(field: String, stringValue: String) {
  edit {
    putString(field, stringValue)
    apply()
  }
}
