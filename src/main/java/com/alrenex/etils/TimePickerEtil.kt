/*
 * Shows a third-party time picker dialog tinted with a given color and passes the chosen hour and
 * minute to a Listener.
 */
package com.alrenex.etils

import android.graphics.Color
import androidx.fragment.app.FragmentManager
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

object TimePickerEtil {

  interface Listener {
    fun onTimePicked(hour: Int, minute: Int)
  }

  const val TAG = "TimePickerEtil"

  fun launch(fragmentManager: FragmentManager, currentHour: Int, currentMinute: Int, is24HourView: Boolean, fgColor: Int, listener: Listener) {
    val timePickerDialog = TimePickerDialog.newInstance({ _, hourOfDay, minute, _ ->
      listener.onTimePicked(hourOfDay, minute)
    }, currentHour, currentMinute, is24HourView)
    // Keeps fgColor's red, green and blue but forces full opacity, so a half-transparent
    // foreground still gives a solid accent.
    timePickerDialog.setAccentColor(Color.argb(255, Color.red(fgColor), Color.green(fgColor), Color.blue(fgColor)))
    timePickerDialog.show(fragmentManager, TAG)
  }

}
