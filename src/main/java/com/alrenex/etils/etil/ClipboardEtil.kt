package com.alrenex.etils.etil

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardEtil {

  /**
   * Puts the text on the primary clip under the given label.
   */
  @JvmStatic
  fun copyTextToClipboard(context: Context, label: String, text: String?) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
  }
}
