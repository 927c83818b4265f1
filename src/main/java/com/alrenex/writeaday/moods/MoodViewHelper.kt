/*
 * Builds the mood picker rows inside a supplied vertical container and saves the tapped mood to
 * the Day stored under dayKey. init inflates a row, fills its five icons with pack drawables, tags
 * each icon with its MoodCode and records the icons in moodPackCodeMap. attachListeners and
 * detachListeners walk that same map to set or clear the shared click listener, so init must run
 * first. A tap writes the mood inside a Realm transaction, posts DayMoodUpdatedEvent, then asks
 * the Listener to close the host and refreshes the widgets.
 */
package com.alrenex.writeaday.moods

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alrenex.etils.extensions.layoutInflater
import com.alrenex.writeaday.Analytics
import com.alrenex.writeaday.Crash
import com.alrenex.writeaday.R
import com.alrenex.writeaday.models.Day
import com.alrenex.writeaday.moods.Mood.MoodCode
import com.alrenex.writeaday.util.Util
import io.realm.Realm
import org.greenrobot.eventbus.EventBus

class MoodViewHelper(private val context: Context,
                     private val dayKey: String,
                     private val verticalLayoutContainer: LinearLayout,
                     private val listener: Listener) {

  /**
   * Lets the host decide how to dismiss itself once a mood has been picked.
   */
  interface Listener {
    fun onCloseActivityOrFragment()
  }

  /**
   * For each mood pack, the icon view for each MoodCode; init fills it and attachListeners and
   * detachListeners read it.
   */
  private val moodPackCodeMap: MutableMap<MoodPack.MoodPackCode, MutableMap<MoodCode, ImageView>> = hashMapOf()

  /**
   * One listener is shared by every icon, and it reads the MoodCode from the view's tag, which
   * init sets on each icon.
   */
  private val moodIconClickListener = View.OnClickListener { view ->
    if (dayKey != "") {
      val moodCode = view.tag as MoodCode
      val realm: Realm = Realm.getDefaultInstance()
      // use closes the Realm instance after the block, even when the transaction throws.
      realm.use { realm ->
        realm.executeTransaction({ realm ->
          val day = Day.getDayForDayKey(realm, dayKey)
          // A missing Day is only logged, so no mood is stored and no event is posted.
          if (day == null) {
            Analytics.track(context, "error_null_day", dayKey)
            Crash.logException(context, Throwable("Null day"))
          } else {
            day.setMoodCodeString(moodCode.toString())
            realm.copyToRealmOrUpdate(day)

            EventBus.getDefault().post(DayMoodUpdatedEvent(dayKey, moodCode))
          }
        })
        // Tracking, closing and the widget refresh run after the transaction whether or not the
        // Day was found.
        Analytics.track(context, "mood_picked_$moodCode")

        listener.onCloseActivityOrFragment()

        Util.updateAllWidgets(context)
      }
    } else {
      Crash.logException(context, Throwable("dayKey is null or empty in MoodSelectorDialogFragment, dayKey:(${dayKey})"))
    }
  }

  fun init() {
    val moodIconMap = hashMapOf<MoodCode, ImageView>()
    for (moodPackCode in MoodPack.MoodPackCode.values()) {
      if (moodPackCode == MoodPack.MoodPackCode.THREED_BLUE_YELLOW) {
        // Only the 3d mood pack gets a row
        val moodPackRowView = context.layoutInflater.inflate(R.layout.mood_pack_row, verticalLayoutContainer, true)

        initMoodPackName(moodPackRowView, moodPackCode)

        initMoodPackSelectedOrBuyButton(moodPackRowView, moodPackCode)

        // TODO: Is there a more natural way to couple this layout's MoodCodes with the row's views?
        // The mood_pack_row layout holds these 5 views, in this order (see getMoodIconViews)
        val moodCodes = arrayOf(MoodCode.VERYSAD, MoodCode.SAD, MoodCode.NEUTRAL, MoodCode.HAPPY, MoodCode.VERYHAPPY)

        val moodIconViews = getMoodIconViews(moodPackRowView)

        // Index i pairs moodCodes[i] with moodIconViews[i], e.g. i = 0 puts VERYSAD on
        // mood_icon_verysad, so both arrays must keep the same order.
        for (i in 0..4) {
          val moodCode = moodCodes[i]
          val moodIconView = moodIconViews[i]

          moodIconView.setImageDrawable(MoodPack.getMoodPackDrawable(context, moodPackCode, moodCode))
          moodIconView.tag = moodCode
          moodIconView.setOnClickListener(moodIconClickListener)

          // moodIconMap is created once before the pack loop, so every pack given a row would
          // share this one map.
          moodIconMap[moodCode] = moodIconView
        }
        moodPackCodeMap[moodPackCode] = moodIconMap
      }
    }
  }

  /**
   * Sets the shared listener again on every recorded icon, undoing detachListeners.
   */
  fun attachListeners() {
    for (moodIconMap in moodPackCodeMap.values) {
      for (moodIconView in moodIconMap.values) {
        moodIconView.setOnClickListener(moodIconClickListener)
      }
    }
  }

  /**
   * Clears the click listener on every recorded icon so taps no longer write a mood.
   */
  fun detachListeners() {
    for (moodIconMap in moodPackCodeMap.values) {
      for (moodIconView in moodIconMap.values) {
        moodIconView.setOnClickListener(null)
      }
    }
  }

  private fun getMoodIconViews(moodPackRowView: View): Array<ImageView> {
    val verysadIcon = moodPackRowView.findViewById<ImageView>(R.id.mood_icon_verysad)
    val sadIcon = moodPackRowView.findViewById<ImageView>(R.id.mood_icon_sad)
    val neutralIcon = moodPackRowView.findViewById<ImageView>(R.id.mood_icon_neutral)
    val happyIcon = moodPackRowView.findViewById<ImageView>(R.id.mood_icon_happy)
    val veryhappyIcon = moodPackRowView.findViewById<ImageView>(R.id.mood_icon_veryhappy)
    return arrayOf(verysadIcon, sadIcon, neutralIcon, happyIcon, veryhappyIcon)
  }

  /**
   * FLAT_BLUE_YELLOW gives "Flat"; every other pack, THREED_BLUE_YELLOW included, gives "3d".
   */
  private fun getMoodPackName(moodPackCode: MoodPack.MoodPackCode): String {
    return when (moodPackCode) {
      MoodPack.MoodPackCode.FLAT_BLUE_YELLOW -> "Flat" // TODO: Extract string resource
      else -> "3d" // TODO: Extract string resource
    }
  }

  private fun initMoodPackName(moodPackRowView: View, moodPackCode: MoodPack.MoodPackCode) {
    val moodPackNameView = moodPackRowView.findViewById<TextView>(R.id.mood_pack_name)
    moodPackNameView.text = getMoodPackName(moodPackCode)
  }

  private fun initMoodPackSelectedOrBuyButton(moodPackRowView: View, moodPackCode: MoodPack.MoodPackCode) {
    val moodPackSelectedOrBuyButton = moodPackRowView.findViewById<TextView>(R.id.mood_pack_select_or_buy_button)
    // When this pack is the current one the button reads "selected" on a filled background,
    // otherwise "choose" on a stroked one.
    val moodPackIsSelected = (moodPackCode == MoodPack.getCurrentMoodPackCode())
    val buttonText = if (moodPackIsSelected) "selected" else "choose" // TODO: Extract string resources
    val buttonBackground = if (moodPackIsSelected)
      R.drawable.mood_pack_selected_button_fill
    else
      R.drawable.mood_pack_buy_button_stroke
    moodPackSelectedOrBuyButton.setText(buttonText)
    moodPackSelectedOrBuyButton.setBackgroundResource(buttonBackground)
  }
}
