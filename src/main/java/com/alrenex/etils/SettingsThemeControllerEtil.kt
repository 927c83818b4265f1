/*
 * Reads and writes the selected theme, which is stored as a string under CURRENT_THEME in
 * SharedPreferences, and drives a row of theme thumbnails that share one checkmark. The companion
 * functions turn the stored string into a ThemeEtil or a style resource without needing an
 * instance. Building the controller puts the checkmark on the saved theme, reports it through
 * onThemeUpdate and wires the click handlers. A click saves the new value, moves the checkmark,
 * reports onThemeOptionClick and recreates the activity. themeValues, themeThumbnails,
 * checkmarkColorResIds and themeAnalytics are indexed in parallel, so a given position must mean
 * the same theme in each list.
 */
package com.alrenex.etils

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.edit
import timber.log.Timber
import com.alrenex.etils.etil.CrashEtil
import com.alrenex.etils.eui.ColorImageView
import com.alrenex.etils.extensions.color
import com.alrenex.etils.extensions.setString

class SettingsThemeControllerEtil(
    private val activity: Activity,
    private val sharedPreferences: SharedPreferences,
    private val themeValues: List<String>,
    private val themeThumbnails: List<View>,
    private val themeCheckmark: ColorImageView,
    private val themeLabels: List<TextView>,
    private val checkmarkColorResIds: List<Int>,
    private val themeAnalytics: List<() -> Unit>,
    private val themeAnalyticFields: List<String>,
    private val listener: Listener? = null
) {
    var context: Context = activity

    /**
     * Both callbacks receive an index into themeValues: onThemeUpdate fires once at construction,
     * and onThemeOptionClick fires after each thumbnail click.
     */
    interface Listener {
        fun onThemeUpdate(toIndex: Int)
        fun onThemeOptionClick(toIndex: Int)
    }

    companion object {
        /**
         * Finds the stored string's position in themeValues and converts that position, not the
         * string itself, through getThemeByValue. A string that is not in the list is reported
         * through CrashEtil and yields DAY.
         */
        fun getThemeEtilFromSharedPrefs(sharedPreferences: SharedPreferences, themeValues: List<String>, themeResIds: List<Int>): ThemeEtil {
            val defaultValue = themeValues[0]
            try {
                // If an int was saved here, reading it as a string would crash, so it is replaced with the default string value
                if (sharedPreferences.getInt(CURRENT_THEME, -1) != -1) {
                    sharedPreferences.setString(CURRENT_THEME, defaultValue)
                }
            } catch (exception: Exception) {
                Timber.d("Nice, didn't find an int value saved incorrectly into what should be space for string values")
            }


            val selectedThemeValue: String? = sharedPreferences.getString(CURRENT_THEME, defaultValue)
            val index = themeValues.indexOf(selectedThemeValue)
            Timber.d("Found selected theme $selectedThemeValue at index $index")
            if (index == -1) {
                CrashEtil.logAndShowToast("-1 for the selected theme value seems wrong")
                return ThemeEtil.DAY
            }
            return index.getThemeByValue()
        }

        /**
         * Uses the same lookup as above but maps the position into themeResIds. If the stored
         * value is missing from themeValues, for example "c" with values ["a","b"], it returns
         * themeResIds[0].
         */
        fun getThemeStyleFromSharedPrefs(sharedPreferences: SharedPreferences, themeValues: List<String>, themeResIds: List<Int>): Int {
            val defaultValue = themeValues[0]
            try {
                // If an int was saved here, reading it as a string would crash, so it is replaced with the default string value
                if (sharedPreferences.getInt(CURRENT_THEME, -1) != -1) {
                    sharedPreferences.setString(CURRENT_THEME, defaultValue)
                }
            } catch (exception: Exception) {
                Timber.d("Nice, didn't find an int value saved incorrectly into what should be space for string values")
            }

            val selectedThemeValue: String? = sharedPreferences.getString(CURRENT_THEME, defaultValue)
            val index = themeValues.indexOf(selectedThemeValue)

            Timber.d("Found selected theme $selectedThemeValue at index $index")

            if (index == -1) {
              return themeResIds.get(0)
            } else {
              return themeResIds.get(index)
            }
        }

    }

    private fun getDefaultThemeValue(): String {
        return themeValues[0]
    }

    init {
        val currentThemeValue = sharedPreferences.getString(
            CURRENT_THEME,
            getDefaultThemeValue()
        )
        // A saved string that is no longer in themeValues gives -1, which coerceAtLeast turns into
        // 0, so the default theme is marked instead of indexing out of range.
        val currentThemeIndex = themeValues.indexOf(currentThemeValue).coerceAtLeast(0)
        initThemeCheckmark(currentThemeIndex)
        listener?.onThemeUpdate(currentThemeIndex)
        setListeners()
    }

    private fun initThemeCheckmark(themeIndex: Int) {
        themeCheckmark.alpha = 0f
        themeCheckmark.animate()
            .setDuration(200)
            .alpha(1f)
        // Posted so it runs after layout; before layout the views report a width and height of
        // zero.
        themeCheckmark.post {
            val thumbnail = themeThumbnails[themeIndex]
            themeCheckmark.setCustomColor(context.color(checkmarkColorResIds[themeIndex]))
            val params = themeCheckmark.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.ALIGN_LEFT, thumbnail.id)
            params.addRule(RelativeLayout.ALIGN_TOP, thumbnail.id)
            val themeThumbnail = themeThumbnails[0]
            // Centres the checkmark over the aligned thumbnail using the first thumbnail's size.
            // For example, a 60px thumbnail and a 24px checkmark give a margin of 18px.
            val topMargin = (themeThumbnail.height - themeCheckmark.height) / 2
            val leftMargin = (themeThumbnail.width - themeCheckmark.width) / 2
            params.marginStart = leftMargin
            params.topMargin = topMargin
            themeCheckmark.layoutParams = params
        }
    }

    private fun setListeners() {
        themeThumbnails.forEachIndexed { index, thumbnail ->
            thumbnail.setBouncyClickListener(
                onClick = {
                    Timber.d("setting thumbnail click")
                    themeAnalytics[index].invoke()
                    val currentThemeIndex = themeThumbnails.indexOf(it)
                    sharedPreferences.edit {
                        // The androidx edit applies the change, which updates the in-memory value
                        // at once, so reads of CURRENT_THEME during the recreate below see the new
                        // theme.
                        putString(CURRENT_THEME, themeValues[currentThemeIndex])
                    }
                    initThemeCheckmark(currentThemeIndex)
                    listener?.onThemeOptionClick(currentThemeIndex)
                    activity.recreate()
                }
            ) { }
        }
    }
}
