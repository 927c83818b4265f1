/*
 * Returns a live, managed Realm result of one day's entries, newest created first, so the realm
 * passed in must stay open while the result is read.
 */
package com.alrenex.writeaday.realm

import com.alrenex.writeaday.models.Entry
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort

object EntryRealmHelper {

  /**
   * The stored entries of the day, newest first.
   */
  @JvmStatic
  fun getDescendingEntriesForDayKey(realm: Realm, dayKey: String): RealmResults<Entry> {
    return realm.where(Entry::class.java)
        .equalTo("dayKey", dayKey)
        .sort("createdAtMillis", Sort.DESCENDING)
        .findAll()
  }
}
