/*
 * Picks writing prompts by the current hour in the default time zone. It returns the morning list
 * for hours 0–12, the evening list for 19–23, and the generic list for 13–18. All three arrays are
 * loaded before the choice is made.
 */
package com.alrenex.writeaday

import android.content.Context
import com.alrenex.etils.extensions.stringArray
import java.util.Calendar
import java.util.TimeZone

object WritingPromptsHelper {

  fun getPrompts(context: Context): List<String> {
    var promptsArray = context.stringArray(R.array.entry_writing_prompts_generic)
    val morningPromptsArray = context.stringArray(R.array.entry_writing_prompts_morning)
    val eveningPromptsArray = context.stringArray(R.array.entry_writing_prompts_evening)

    val calendar = Calendar.getInstance(TimeZone.getDefault())
    val hours = calendar.get(Calendar.HOUR_OF_DAY)

    var isMorning = false
    var isEvening = false
    // Hour 12 counts as morning. Hour 18 falls through to generic, because the evening test is
    // strictly greater than 18.
    if (hours <= 12) {
      isMorning = true
    } else if (hours > 18) {
      isEvening = true
    }

    if (isMorning) {
      promptsArray = morningPromptsArray
    } else if (isEvening) {
      promptsArray = eveningPromptsArray
    }
    return promptsArray.asList()
  }
}
