/*
 * A TextWatcher that passes the length of the edited text to a Listener after each change, only
 * while an entry has been set through updateEntry.
 */
package com.alrenex.writeaday.entry

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import com.alrenex.writeaday.models.Entry

/** Reports the length of the text typed into the entry being edited. */
class EntryEditTextWatcher(private val context: Context, private val listener: Listener) : TextWatcher {

  interface Listener {
    fun onTextChanged(textCharCount: Int)
  }

  private var entry: Entry? = null

  fun updateEntry(entry: Entry?) {
    this.entry = entry
  }

  override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

  override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

  override fun afterTextChanged(s: Editable) {
    // After updateEntry(null), changes are not reported until another entry is set.
    if (entry != null) listener.onTextChanged(s.length)
  }
}
