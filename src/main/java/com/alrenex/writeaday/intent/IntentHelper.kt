/*
 * Builds an ACTION_SEND intent that shares all entries with a preset recipient and subject. The
 * file is attached as a FileProvider content URI.
 */
package com.alrenex.writeaday.intent

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.content.FileProvider

import java.io.File

object IntentHelper {
  fun getEmailIntent(context: Context?, file: File?, allEntriesStringBuilder: StringBuilder): Intent {
    val shareIntent = Intent(Intent.ACTION_SEND)
    shareIntent.type = "*/*"
    shareIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("me@example.com"))
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My Writeaday Entries")
    // The entries are also inlined in the body only below 100,000 characters; larger exports go
    // out as the attachment alone.
    if (allEntriesStringBuilder.length < 100_000) {
      shareIntent.putExtra(Intent.EXTRA_TEXT, "Attached is a text file of all your entries. Enjoy!\n\n$allEntriesStringBuilder")
    }

    val authority = "com.alrenex.writeaday.fileprovider"
    // Throws if context or file is null.
    val fileUri: Uri = FileProvider.getUriForFile(context!!, authority, file!!)
    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

    return shareIntent
  }
}
