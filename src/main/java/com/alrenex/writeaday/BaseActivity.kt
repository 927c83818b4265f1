package com.alrenex.writeaday

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

/**
 * Activities of the app show their resources in the language that LocaleHelper picks.
 */
open class BaseActivity : AppCompatActivity() {

  override fun attachBaseContext(newBase: Context) {
    super.attachBaseContext(WriteadayContextWrapper.wrap(newBase, LocaleHelper.locale))
  }
}
