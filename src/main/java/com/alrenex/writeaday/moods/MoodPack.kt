package com.alrenex.writeaday.moods

import android.content.Context
import android.graphics.drawable.Drawable
import com.alrenex.etils.extensions.drawable
import com.alrenex.writeaday.R

/**
 * Sets of mood icons. Both packs show the same placeholder icons, one per mood.
 */
object MoodPack {

  enum class MoodPackCode {
    THREED_BLUE_YELLOW,
    FLAT_BLUE_YELLOW,
  }

  fun getMoodPackDrawable(context: Context, moodPackCode: MoodPackCode, moodCode: Mood.MoodCode): Drawable {
    return context.drawable(
      when (moodCode) {
        Mood.MoodCode.VERYSAD -> R.drawable.mood_verysad
        Mood.MoodCode.SAD -> R.drawable.mood_sad
        Mood.MoodCode.NEUTRAL -> R.drawable.mood_neutral
        Mood.MoodCode.HAPPY -> R.drawable.mood_happy
        Mood.MoodCode.VERYHAPPY -> R.drawable.mood_veryhappy
        Mood.MoodCode.UNSET -> R.drawable.unset_mood_icon
      }
    )
  }

  /** The only pack the mood screens offer. */
  fun getCurrentMoodPackCode(): MoodPackCode = MoodPackCode.THREED_BLUE_YELLOW
}
