package com.alrenex.writeaday.moods

import android.content.Context
import android.graphics.drawable.Drawable
import com.alrenex.etils.extensions.drawable
import com.alrenex.writeaday.R

/**
 * The moods a day can have. A day stores its MoodCode's name in Day.moodCodeString.
 */
object Mood {

  enum class MoodCode {
    UNSET,
    VERYSAD,
    SAD,
    NEUTRAL,
    HAPPY,
    VERYHAPPY,
  }

  /** The icon of the mood in the current mood pack; UNSET gets the "add a mood" icon. */
  @JvmStatic
  fun getMoodIconDrawable(context: Context, moodCode: MoodCode): Drawable {
    if (moodCode == MoodCode.UNSET) return context.drawable(R.drawable.unset_mood_icon)
    return MoodPack.getMoodPackDrawable(context, MoodPack.getCurrentMoodPackCode(), moodCode)
  }
}
