package com.alrenex.writeaday.util

import android.content.Context
import android.net.Uri
import com.alrenex.writeaday.models.Entry
import io.realm.Realm
import java.io.File

object BitmapUtil {

  /**
   * Writes a picture kept inside the entry's row to a file in the app's files dir, and points the
   * entry's internal attachment at that file.
   */
  @JvmStatic
  fun saveBitmapFromRealmBitmapBytes(context: Context, entry: Entry) {
    val bytes = entry.pictureBytes ?: return
    val file = File(context.filesDir, "entry_picture_${entry.id}.png")
    file.writeBytes(bytes)
    Realm.getDefaultInstance().use { realm ->
      realm.executeTransaction {
        entry.internalUriString = Uri.fromFile(file).toString()
        it.copyToRealmOrUpdate(entry)
      }
    }
  }
}
