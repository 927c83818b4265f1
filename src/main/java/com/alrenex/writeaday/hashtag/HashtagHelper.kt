/*
 * Extracts lowercase hashtags from text and works out which tags were added or removed between a
 * saved list and new text. It then applies those differences to the realtime-database store one
 * tag at a time. Callers first diff with getAddedHashtags or getRemovedHashtags and then pass the
 * result to the matching add or remove method.
 */
package com.alrenex.writeaday.hashtag

import android.text.TextUtils

import com.alrenex.writeaday.firebase_models.HashtagRTDB

import java.util.ArrayList
import java.util.Locale
import java.util.regex.Pattern

object HashtagHelper {

  @JvmStatic
  fun parseHashtags(text: String?): List<String> {
    val hashtags: MutableList<String> = ArrayList()
    if (TextUtils.isEmpty(text)) {
      return hashtags
    }

    // Each match is a "#" followed by a run of characters that are neither "#" nor whitespace. So
    // "#a#b" yields "#a" and "#b", and a lone "#" yields "#".
    val MATCHER = Pattern.compile("(#[^#\\s]*)")
    val matcher = MATCHER.matcher(text)
    while (matcher.find()) {
      val matchedHashtag = matcher.group()
      // Lowercasing uses the device's default locale, and duplicate tags are kept.
      hashtags.add(matchedHashtag.lowercase(Locale.getDefault()))
    }
    return hashtags
  }

  @JvmStatic
  fun addEntryInAddedHashtags(dayKey: String?, addedHashtagNames: List<String>) {
    for (hashtagName in addedHashtagNames) {
      HashtagRTDB.addEntryToHashtagRTDB(dayKey, hashtagName)
    }
  }

  @JvmStatic
  fun removeEntryInRemovedHashtags(dayKey: String?, removedHashtagNames: List<String>) {
    for (hashtagName in removedHashtagNames) {
      HashtagRTDB.removeEntryFromHashtagWithName(dayKey, hashtagName)
    }
  }

  @JvmStatic
  fun getRemovedHashtags(oldHashtags: List<String>?, text: String?): List<String> {
    val newHashtags: List<String> = parseHashtags(text)
    // A null old list yields no removals, even when the text holds tags.
    if (oldHashtags == null) {
      return ArrayList()
    }

    val removedHashtags: MutableList<String> = ArrayList()

    for (oldHashtag in oldHashtags) {
      if (!newHashtags.contains(oldHashtag)) {
        removedHashtags.add(oldHashtag)
      }
    }
    return removedHashtags
  }

  @JvmStatic
  fun getAddedHashtags(oldHashtags: List<String>?, text: String?): List<String> {
    val newHashtags: List<String> = parseHashtags(text)
    // A null old list means every parsed tag counts as added, duplicates included.
    if (oldHashtags == null) {
      return newHashtags
    }

    val addedHashtags: MutableList<String> = ArrayList()

    for (newHashtag in newHashtags) {
      if (!oldHashtags.contains(newHashtag)) {
        addedHashtags.add(newHashtag)
      }
    }

    return addedHashtags
  }
}
