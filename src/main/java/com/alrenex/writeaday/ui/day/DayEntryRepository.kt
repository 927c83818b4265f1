package com.alrenex.writeaday.ui.day

import com.alrenex.writeaday.models.Entry
import io.realm.Realm

/**
 * Unmanaged copies of the stored entries, oldest first: those of one day when a day key is given,
 * otherwise all of them. Callers change the copies freely and store them with
 * copyToRealmOrUpdate.
 */
class DayEntryRepository(private val realm: Realm, private val dayKey: String? = null) {

  val allEntries: MutableList<Entry> = ArrayList()

  fun loadAll() {
    val query = realm.where(Entry::class.java)
    if (dayKey != null) query.equalTo("dayKey", dayKey)
    allEntries.clear()
    allEntries.addAll(realm.copyFromRealm(query.findAll()))
    Entry.sortEntries(allEntries)
  }
}
