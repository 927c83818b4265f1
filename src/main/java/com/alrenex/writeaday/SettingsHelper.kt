/*
 * Stores and reads the app's user settings in the application's shared preferences. These cover
 * entry text color and size, font, theme, timestamps, prompts and a persistent new-entry
 * notification. Each setting pairs a setter, which writes an int or boolean under a fixed key,
 * with a getter that reads it back with a default. Enum settings are saved as an int and turned
 * back into a constant by indexing the enum's values().
 */
package com.alrenex.writeaday

import android.content.Context
import android.graphics.Typeface
import android.content.SharedPreferences
import com.alrenex.etils.AppTheme
import com.alrenex.etils.extensions.setBoolean
import com.alrenex.etils.extensions.setInt

object SettingsHelper {

  /**
   * Read from WriteadayApplication once, when this object is first used, so the application's
   * preferences must exist before any setting is touched.
   */
  val sharedPreferences: SharedPreferences = WriteadayApplication.sharedPrefs

  fun setCurrentTextColorModel(textColorModel: TextColorModel) {
    sharedPreferences.setInt("pref_entry_text_color", textColorModel.value)
  }

  val currentTextColorModel: TextColorModel
    get() {
      // Indexes values() by the stored int, so the value written by setCurrentTextColorModel must
      // equal that constant's position in the enum.
      return TextColorModel.values()[sharedPreferences.getInt(
        "pref_entry_text_color",
        TextColorModel.DEFAULT_ENTRY_TEXT_COLOR.value
      )]
    }

  fun setCurrentTextSizeModel(textSizeModel: TextSizeModel) {
    sharedPreferences.setInt("pref_entry_text_size", textSizeModel.value)
  }

  val currentTextSizeModel: TextSizeModel
    get() {
      // With nothing stored, the entry at index 1 of TextSizeModel is returned.
      return TextSizeModel.values()[sharedPreferences.getInt(
        "pref_entry_text_size",
        1
      )] // TODO: Fix this so I don't reference it by the index
    }

  val currentFontModel: FontModel
    get() {
      val fontInt = WriteadayApplication.sharedPrefs.getInt(
        "pref_font",
        Const.DEFAULT_FONT
      )
      // A stored index past the end of FontModel, such as 7 when there are five fonts, falls back
      // to Const.DEFAULT_FONT instead of throwing.
      return if (fontInt >= FontModel.values().size) {
        FontModel.values()[Const.DEFAULT_FONT]
      } else {
        FontModel.values()[fontInt]
      }
    }

  fun setTimestampEnabled(isOn: Boolean) {
    sharedPreferences.setBoolean("pref_entry_time_is_on", isOn)
  }

  fun getSelectedTypeface(context: Context): Typeface? {
    return FontModel.getCurrentTypeface(context)
  }

  fun setCurrentFont(fontModel: FontModel) {
    sharedPreferences.setInt("pref_font", fontModel.value)
  }

  val isTimestampEnabled: Boolean
    get() {
      return sharedPreferences.getBoolean("pref_entry_time_is_on", false)
    }

  fun setCurrentAppTheme(appTheme: AppTheme) {
    sharedPreferences.setInt(AppTheme.PREF_SELECTED_THEME, appTheme.themePrefValue)
  }

  val currentAppTheme: AppTheme
    get() {
      // Like the other enum getters, this relies on the stored themePrefValue matching the theme's
      // position in AppTheme.values().
      return AppTheme.values()[sharedPreferences.getInt(AppTheme.PREF_SELECTED_THEME, AppTheme.DEFAULT_THEME)]
    }

  val currentDayTheme: DayTheme
    get() {
      return DayThemeHelper.currentTheme
    }


  fun setPromptsEnabled(enabled: Boolean) {
    sharedPreferences.setBoolean("pref_chat_gpt_enabled", enabled)
  }

  val isPromptsEnabled: Boolean
    get() {
      // Prompts default to on when never set, unlike the other boolean settings here, which
      // default to off.
      return sharedPreferences.getBoolean("pref_chat_gpt_enabled", true)
    }

  fun setNewNotificationEnabled(enabled: Boolean) {
    WriteadayApplication.sharedPrefs.setBoolean("pref_persistent_new_entry_notification", enabled)
  }

  val isNewNotificationEnabled: Boolean
    get() {
      return WriteadayApplication.sharedPrefs.getBoolean("pref_persistent_new_entry_notification", false)
    }


}
