package com.alrenex.writeaday.export

import android.app.Activity
import android.content.Intent
import com.alrenex.writeaday.R
import com.alrenex.writeaday.intent.IntentHelper
import com.alrenex.writeaday.models.Day
import com.alrenex.writeaday.models.Entry
import io.realm.Realm
import java.io.File

/**
 * Writes entries as plain text to a file in the cache and hands the file to an e-mail or share
 * app through the FileProvider.
 */
object PlainTextExporter {

  /** Writes the entries given, or every stored entry when null, oldest first under their dates. */
  fun writeEntriesToFileAndFireIntent(activity: Activity, entries: List<Entry>?) {
    val sortedEntries = ArrayList(entries ?: Realm.getDefaultInstance().use { realm ->
      realm.copyFromRealm(realm.where(Entry::class.java).findAll())
    })
    Entry.sortEntries(sortedEntries)

    val allEntriesStringBuilder = StringBuilder()
    var lastDayKey: String? = null
    for (entry in sortedEntries) {
      if (entry.dayKey != lastDayKey) {
        allEntriesStringBuilder.append(Day.getAllEntriesDateSpannable(activity, entry)).append("\n\n")
        lastDayKey = entry.dayKey
      }
      allEntriesStringBuilder.append(entry.timeString).append("\n").append(entry.textString).append("\n\n")
    }

    val file = File(File(activity.cacheDir, "export").apply { mkdirs() }, "writeaday_entries.txt")
    file.writeText(allEntriesStringBuilder.toString())
    val intent = IntentHelper.getEmailIntent(activity, file, allEntriesStringBuilder)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.export_chooser_title)))
  }
}
