/*
 * Builds a dropdown adapter from the stored tag texts, each prefixed with #, with duplicates
 * removed and sorted, through one shared instance.
 */
package com.alrenex.writeaday

import android.content.Context
import android.widget.ArrayAdapter
import com.alrenex.writeaday.models.Tag
import io.realm.Realm

/** Offers the tags already written in entries while the user types one. */
class TagsAutocompleteAdapterHelper private constructor() {

  fun getAdapter(context: Context): ArrayAdapter<String> {
    // The strings are copied out before use closes the Realm, so the adapter keeps no live Realm
    // objects.
    val tags = Realm.getDefaultInstance().use { realm ->
      realm.where(Tag::class.java).findAll().map { "#" + it.text }.distinct().sorted()
    }
    return ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, tags)
  }

  companion object {
    private val instance = TagsAutocompleteAdapterHelper()

    @JvmStatic
    fun getInstance(): TagsAutocompleteAdapterHelper = instance
  }
}
