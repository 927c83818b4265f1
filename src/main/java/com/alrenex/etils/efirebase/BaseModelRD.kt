/*
 * Lets Realtime Database model classes save themselves under their getKeyRD child of the
 * subclass-supplied reference, logging success and reporting failures through CrashEtil.
 */
package com.alrenex.etils.efirebase

import com.alrenex.etils.etil.CrashEtil
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.Exclude
import timber.log.Timber

abstract class BaseModelRD {

  abstract fun getKeyRD(): String

  @Exclude
  abstract fun getDatabaseReference(): DatabaseReference

  @Exclude
  fun getDocumentReference(): DatabaseReference {
    return getDatabaseReference().child(getKeyRD())
  }

  @Exclude
  fun saveToRealtimeDatabase(onSaveSuccess: Runnable? = null) {
    try {
      // setValue replaces the whole node at that child with this object's serialized fields, and
      // the @Exclude annotations keep the reference getters out of it.
      getDocumentReference()
          .setValue(this)
          .addOnCompleteListener {
            if (it.isSuccessful) {
              Timber.i("Successfully saved key ${getKeyRD()}")
              onSaveSuccess?.run()
            } else {
              CrashEtil.logAndShowToast("Failed to save key: ${getKeyRD()}")
            }
          }
    } catch (e: Exception) {
      CrashEtil.logAndShowToast("Crash while trying to save to real-time database.")
    }
  }

}
