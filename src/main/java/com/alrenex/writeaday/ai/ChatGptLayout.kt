/*
 * Shows an AI summary panel for a journal entry inside the given container. On construction it
 * inflates the panel, wires a switch that stores whether prompts are enabled, applies colors taken
 * from the day color and sends one summarize request. Requests are limited by a process-wide list
 * of entry ids already asked about and by a per-day counter kept in shared preferences. Replies
 * are posted to the main thread, where the panel fades in with the text. Its buttons then pass the
 * text to the Listener, dismiss the panel or ask again.
 */
package com.alrenex.writeaday.ai

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import com.alrenex.etils.setBouncyClickListener
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.extensions.attrColor
import com.alrenex.etils.extensions.color
import com.alrenex.etils.extensions.layoutInflater
import com.alrenex.etils.extensions.setBoolean
import com.alrenex.etils.extensions.stringWithValue
import com.alrenex.writeaday.Analytics
import com.alrenex.writeaday.R
import com.alrenex.writeaday.WriteadayApplication
import com.alrenex.writeaday.databinding.ChatGptLayoutBinding
import com.alrenex.writeaday.entry.TextColorHelper
import com.alrenex.writeaday.god.GodPrompt
import com.alrenex.writeaday.models.Day
import com.alrenex.writeaday.util.Util
import timber.log.Timber
import java.util.Calendar

class ChatGptLayout(
  private val container: ViewGroup,
  private val entryId: Int,
  private val entryText: String,
  private val listener: Listener,
  dayColor: Int,
) {

  /**
   * Requests allowed per calendar day; the same number is inserted into the message shown once the
   * limit is reached.
   */
  private val DAILY_LIMIT = 50

  internal val context = container.context
  internal val handler = Handler(Looper.getMainLooper())
  /**
   * Text and icon color picked by TextColorHelper to read against the day color, which stays the
   * panel background.
   */
  private val primaryColor = TextColorHelper.getAdaptiveColor(dayColor)
  private val secondaryColor = ColorEtil.applySaturationValueMultiplier(primaryColor, saturationMultiplier = 0.7f, valueMultiplier = 0.9f)
  private val backgroundColor = dayColor

  private lateinit var binding: ChatGptLayoutBinding

  init {
    // Entries of 40 characters or fewer get nothing: the container is left untouched, binding is
    // never set and no request is sent.
    if (entryText.length > 40) {
      // Old children are removed first so the inflated panel, attached straight to the container,
      // is its only content.
      container.removeAllViews()
      binding = ChatGptLayoutBinding.inflate(context.layoutInflater, container, true)
      initEnableSwitch()
      initColors()
      askChatGpt(entryText)
    }
  }

  private fun initColors() {
    binding.dialogContainer.setBackgroundColor(backgroundColor)
    binding.titleLabel.setTextColor(primaryColor)
    binding.chatGptPromptTextView.setTextColor(primaryColor)
    binding.chatGptCloseButton.setCustomColor(primaryColor)
    binding.refreshIcon.setCustomColor(primaryColor)
    binding.refreshButtonLabel.setTextColor(primaryColor)
    // The use button reverses the scheme, with a primary-colored fill and a label in the
    // background color.
    binding.useButtonLabel.setTextColor(backgroundColor)
    binding.useButton.setBackgroundColor(primaryColor)
    binding.enableSwitchLabel.setTextColor(primaryColor)
  }

  private fun initEnableSwitch() {
    binding.enableSwitch.isChecked =
      WriteadayApplication.sharedPrefs.getBoolean("pref_chat_gpt_enabled", true)
    binding.enableSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
      val firstTimeDismissing =
        WriteadayApplication.sharedPrefs.getBoolean("pref_chat_gpt_first_time_dismissing", true)

      // The reminder toast appears only the first time the switch is turned off, after which the
      // flag is cleared for good.
      if (!isChecked && firstTimeDismissing) {
        Etil.showCustomToast(
          context,
          text = "Prompts will stop showing. Go into settings to re-enable.",
          gravity = Gravity.CENTER,
        )
        WriteadayApplication.sharedPrefs.setBoolean("pref_chat_gpt_first_time_dismissing", false)
      }

      binding.enableSwitchLabel.setTextColor(
        if (!isChecked) context.color(R.color.delete_red)
        else context.attrColor(R.attr.fgPrimaryT70)
      )

      WriteadayApplication.sharedPrefs.setBoolean("pref_chat_gpt_enabled", isChecked)
      updateEnableSwitchLabel()
    }
    updateEnableSwitchLabel()
  }

  private fun updateEnableSwitchLabel() {
    binding.enableSwitchLabel.setText(
      if (binding.enableSwitch.isChecked) R.string.chat_gpt_enabled
      else R.string.chat_gpt_disabled
    )
  }

  interface Listener {
    fun addPromptEntry(text: String)
  }

  private fun startRefreshAnimation() {
    val mView = binding.refreshIcon
    // Pivots at half the icon's own width and height, so it spins about its centre, one turn per
    // 2000 ms, until stopRefreshAnimation clears it.
    val mRotate: RotateAnimation = RotateAnimation(
      0f,
      360f,
      Animation.RELATIVE_TO_SELF,
      0.5f,
      Animation.RELATIVE_TO_SELF,
      0.5f
    )
    mRotate.setDuration(2000)
    mRotate.setRepeatCount(Animation.INFINITE)
    mView.startAnimation(mRotate)
  }

  internal fun stopRefreshAnimation() {
    val mView = binding.refreshIcon
    mView.clearAnimation()
  }

  private fun askChatGpt(text: String) {
    if (!Util.isGodUser()) {
      // Each entry is only asked about once, except for god users
      if (entryIds_alreadyRun.contains(entryId)) {
        stopRefreshAnimation()
        return
      }
    }
    // Runs after the check above, so calls that return early over 600 characters still raise
    // the day's count.
    maybeResetChatGptCount()
    entryIds_alreadyRun.add(entryId)

    // The count was already raised above, so with 49 stored this call lifts it to 50, and 50 < 50
    // fails, which shows the limit panel.
    if (chatGptCount < DAILY_LIMIT) {
      if (text.length > 600) {
        Analytics.track(context, "chat_gpt_hit_char_limit")
        return
      }

      ChatGPTHelper.ask(
        prompt = "Summarize this entry: $text",
        success = { responseText ->
          handler.post {
            if (responseText.isNotEmpty()) {
              Analytics.track(context, "chat_gpt_response_success")
              show()
              stopRefreshAnimation()
              updateLayout(responseText = responseText)
            }
          }
        },
        error = { throwable ->
          handler.post {
            Analytics.track(context, "chat_gpt_response_fail")
            Timber.d("Error in ChatGPT: ${throwable.message.toString()}")
            hide()
          }
        },
      )
    } else {
      Analytics.track(context, "chat_gpt_hit_daily_limit_total")
      if (Util.isPremiumOrGodUser(context)) {
        Analytics.track(context, "chat_gpt_hit_daily_limit_as_premium")
      } else {
        Analytics.track(context, "chat_gpt_hit_daily_limit_as_free")
      }
      showDailyLimit()
    }
  }

  internal fun show() {
    // Alpha is reset to 0 before the fade so the panel always fades in from transparent, even if
    // it was already showing.
    container.alpha = 0f
    container.visibility = View.VISIBLE
    container.animate().alpha(1f).duration = 300L
  }

  private fun showDailyLimit() {
    show()
    stopRefreshAnimation()
    updateLayout(responseText = context.stringWithValue(R.string.daily_limit_message, DAILY_LIMIT.toString()))
    // Set after updateLayout, this replaces the use action wired by initListeners, so in this
    // state the button only hides the panel and adds no prompt.
    binding.useButton.setBouncyClickListener { hide() }
  }

  internal fun hide() {
    // Visibility turns GONE only when the 300 ms fade ends, so the panel keeps its space while
    // fading.
    container.animate()
      .alpha(0f)
      .setDuration(300L)
      .withEndAction { container.visibility = View.GONE }
  }

  private val chatGptCount: Int
    get() = WriteadayApplication.sharedPrefs.getInt("pref_chat_gpt_count", 0)
  /**
   * With the same day key, a stored 3 becomes 4. On a new day, today's key is stored and the count
   * restarts at 0, so the first call of a day records 0 rather than 1.
   */
  private fun maybeResetChatGptCount() {
    val currentDayKey = Day.createDayKey(Calendar.getInstance())
    val lastDayKey = lastDayKey
    var chatGptCount = chatGptCount
    // Take the count we already had and increment, otherwise start over
    if (lastDayKey == currentDayKey) {
      chatGptCount = chatGptCount + 1
    } else {
      WriteadayApplication.setSharedPrefsString("pref_chat_gpt_last_day_key", currentDayKey)
      chatGptCount = 0
    }
    WriteadayApplication.setSharedPrefsInt("pref_chat_gpt_count", chatGptCount)
  }

  private val lastDayKey: String
    get() = WriteadayApplication.sharedPrefs.getString("pref_chat_gpt_last_day_key", "")!!

  internal fun updateLayout(responseText: String) {
    binding.chatGptPromptTextView.text = responseText
    // Listeners are rebuilt on every update so the use button always carries the latest text.
    initListeners(responseText)
  }

  private fun initListeners(responseText: String) {
    // Swallow clicks on the dialog itself
    binding.root.setOnClickListener { }

    // Saves the text through GodPrompt, fades the panel out, then hands the text to the Listener.
    binding.useButton.setBouncyClickListener {
      Analytics.track(context, "chat_gpt_use_button_click")

      GodPrompt.addNew(
        text = responseText,
      )
      hide()
      listener.addPromptEntry(text = responseText)
    }

    binding.chatGptCloseButton.setBouncyClickListener {
      Analytics.track(context, "chat_gpt_window_dismissed")
      hide()
    }

    binding.refreshButton.setBouncyClickListener {
      // For a user who is not a god user, an entry already asked about stops the spin at once and
      // sends nothing.
      startRefreshAnimation()
      askChatGpt(entryText)
    }
  }

  companion object {
    /**
     * Lives in the companion, so it is shared by all panels and kept for the life of the process;
     * god users skip the check and may add the same id more than once.
     */
    val entryIds_alreadyRun: MutableList<Int> = ArrayList()
  }
}
