/*
 * Each helper writes one typed value under a key through the androidx edit, which applies the
 * change asynchronously instead of committing synchronously.
 */
package com.alrenex.etils

import android.content.SharedPreferences
import androidx.core.content.edit

fun SharedPreferences.editBoolean(field: String, value: Boolean) {
  edit {
    putBoolean(field, value)
  }
}

fun SharedPreferences.editInt(field: String, value: Int) {
  edit {
    putInt(field, value)
  }
}

fun SharedPreferences.editLong(field: String, value: Long) {
  edit {
    putLong(field, value)
  }
}

fun SharedPreferences.editString(field: String, value: String) {
  edit {
    putString(field, value)
  }
}
