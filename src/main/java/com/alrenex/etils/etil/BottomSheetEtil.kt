/*
 * Wraps the given view in a new BottomSheetDialog for the context; showing it is left to the
 * caller.
 */
package com.alrenex.etils.etil

import android.content.Context
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetEtil {
  companion object {
    fun createBottomSheet(c: Context, rootView: View): BottomSheetDialog {
      val bottomSheetDialog = BottomSheetDialog(c)
      bottomSheetDialog.setContentView(rootView)
      return bottomSheetDialog
    }
  }
}
