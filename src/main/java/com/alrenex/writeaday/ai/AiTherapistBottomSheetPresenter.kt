/*
 * Shows a bottom sheet where the user types a question, spends one stored credit and gets a GPT-4
 * reply based on their titled entries; the reply can then be copied or saved as a new entry. At
 * construction the presenter loads entries from Realm and builds one delimited context string. It
 * then inflates the layout into the container, sizes the sheet to 90% of screen height, expands it
 * and wires every control. Sheet state drives the keyboard: expanding focuses the input and shows
 * the keyboard, and collapsing hides it. The credit label is refreshed after each spend and
 * whenever the purchase helper reports a refresh.
 */
package com.alrenex.writeaday.ai

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alrenex.etils.ChatGPTEtil
import com.alrenex.etils.GptModel
import com.alrenex.etils.etil.ClipboardEtil
import com.alrenex.etils.etil.DialogEtil
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.KeyboardEtil
import com.alrenex.etils.etil.ScreenEtil
import com.alrenex.etils.etil.VibrationEtil
import com.alrenex.etils.etil.ViewEtil
import com.alrenex.etils.etil.layoutInflater
import com.alrenex.etils.extensions.string
import com.alrenex.etils.extensions.stringWithCount
import com.alrenex.etils.setBouncyClickListener
import com.alrenex.writeaday.Analytics
import com.alrenex.writeaday.BottomSheetScrimHelper
import com.alrenex.writeaday.CreditsStorage
import com.alrenex.writeaday.R
import com.alrenex.writeaday.databinding.AiTherapistBottomSheetBinding
import com.alrenex.writeaday.events.NewEntryEvent
import com.alrenex.writeaday.god.GodAsk
import com.alrenex.writeaday.models.Entry
import com.alrenex.writeaday.ui.day.DayEntryRepository
import com.alrenex.writeaday.util.DateUtil
import com.alrenex.writeaday.util.Util
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import kotlin.math.roundToInt

/**
 * Bottom sheet that lets the user ask the AI therapist questions about their entries.
 */
class AiTherapistBottomSheetPresenter(
    val context: Context,
    private val activity: Activity,
    private val chatGptBottomSheetContainer: ViewGroup,
    private val scrim: View,
) {
  private val entryRepository = DayEntryRepository(Realm.getDefaultInstance())
  /**
   * Keeps only entries whose title is not blank, in the reverse of the order loadAll leaves in
   * allEntries.
   */
  private val allEntryList: List<Entry> = entryRepository.run {
    loadAll()
    val entries = allEntries
        .filter { entry -> !entry?.title.isNullOrBlank() }
        .toMutableList()
    entries.reverse()
    entries
  }
  /**
   * Each title is cut to 300 characters and joined with " ||| ", the separator the system message
   * describes; titles of 500, 20 and 10 characters give 300+20+10+2*5 = 340 characters.
   */
  private val allEntryString: String = allEntryList.joinToString(" ||| ", transform = {
    it.title.take(300)
  })
  /**
   * The callback reads binding, which is declared further down; it first runs when init sets the
   * state, after binding has been assigned.
   */
  private val bottomSheetBehavior = BottomSheetBehavior.from(chatGptBottomSheetContainer).apply {
    addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
      override fun onSlide(bottomSheet: View, slideOffset: Float) {
        BottomSheetScrimHelper.updateScrimAlphaOnSlide(scrim, slideOffset)
      }

      override fun onStateChanged(bottomSheet: View, newState: Int) {
        Timber.d("ChatGPT onStateChanged() newState=$newState")
        // Dragging, settling and other states are ignored, so focus and keyboard change only on a
        // fully expanded or fully collapsed sheet.
        when (newState) {
          BottomSheetBehavior.STATE_EXPANDED -> {
            binding.chatGptEditText.requestFocus()
            KeyboardEtil.showKeyboard(context)
          }

          BottomSheetBehavior.STATE_COLLAPSED -> {
            binding.chatGptEditText.clearFocus()
            KeyboardEtil.hideKeyboard(binding.chatGptEditText)
          }
        }
      }
    })
  }
  /**
   * Passing true attaches the inflated layout straight into the sheet container.
   */
  val binding = AiTherapistBottomSheetBinding.inflate(chatGptBottomSheetContainer.layoutInflater, chatGptBottomSheetContainer, true)

  init {
    // 90% of the screen height
    ViewEtil.setLayoutHeight(chatGptBottomSheetContainer, (ScreenEtil.getScreenHeight(context) * 0.9f).roundToInt())
    Analytics.track(context, "ai_therapist_bottom_sheet_opened")
    // Expanding here fires onStateChanged, which focuses the input and opens the keyboard.
    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    // Swallow clicks on the sheet itself so they don't fall through
    binding.root.setOnClickListener { }
    scrim.setOnClickListener {
      clearFocus()
      bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }
    binding.chatGptBottomSheetHandle.setBouncyClickListener {
      clearFocus()
      bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    updateCreditsText()
    binding.creditsBuyMoreButton.text = context.stringWithCount(R.string.chat_gpt_out_of_credits_dialog_buy_more_button, NUM_CREDITS_PER_PURCHASE)

    binding.chatGptEditText.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun afterTextChanged(s: Editable?) {}
      // Empty text hides the clear button and dims the ask button; only alpha changes, and the
      // click listener stays attached.
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, length: Int) {
        binding.clearButton.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.askButton.alpha = if (s.isNullOrEmpty()) 0.5f else 1f
      }
    })

    binding.clearButton.setBouncyClickListener {
      binding.chatGptEditText.setText("")
      binding.chatGptEditText.requestFocus()
    }

    binding.askButton.setBouncyClickListener {
      // With zero or fewer credits, no request is sent and no credit is spent; the dialog offers
      // the purchase flow instead.
      if (CreditsStorage.currentCount <= 0) {
        Analytics.track(context, "ai_therapist_asked_when_out_of_credits")
        VibrationEtil.vibrate(context, 5)
        DialogEtil.showCustomDialog(
            context,
            context.string(R.string.chat_gpt_out_of_credits_dialog_title),
            context.string(R.string.chat_gpt_out_of_credits_dialog_description),
            positiveButtonEtil = DialogEtil.PositiveButtonEtil(context.stringWithCount(R.string.chat_gpt_out_of_credits_dialog_buy_more_button, NUM_CREDITS_PER_PURCHASE), {
              launchPurchaseMoreCreditsFlow()
            }),
            negativeButtonEtil = DialogEtil.NegativeButtonEtil(context.string(R.string.chat_gpt_out_of_credits_dialog_cancel_button), {}),
        )
      } else {
        Analytics.track(context, "ai_therapist_asked_when_has_credits")
        // The credit is taken before the request is sent, and neither callback changes the count.
        CreditsStorage.decrement()
        updateCreditsText()
        binding.chatGptResponseContainer.visibility = View.VISIBLE
        binding.loadingIcon.visibility = View.VISIBLE

        clearFocus()

        GodAsk.addNew(binding.chatGptEditText.text.toString())

        Timber.d("all entry string: ${allEntryString.take(2500)}")
        // Only the first 2500 characters of the joined titles reach the prompt, so entries at the
        // front of allEntryList win. Nine 300-character titles take 8*305 = 2440 characters for
        // the first eight, which leaves 60 for the ninth.
        val capEntries = 2500
        val systemMessage =
            "Pretend you're a therapist. You talk simply and avoid run-on sentences. " +
            "Use paragraphs separated by newlines rather than too many consecutive sentences. " +
            "Keep it short! Less than 5 sentences total, less than 1000 characters." +
            "Here are entries of your client starting with >>>, separated by |||, and ending with <<<. " +
            " >>> ${allEntryString.take(capEntries)} <<<"
        // The question text is read into the string when the call is made. Both callbacks post to
        // a view so that their UI changes run through the main thread's message queue.
        ChatGPTEtil(systemMessage, GptModel.GPT4).ask(
            "Feel free to bring up what you've learned from the client's entries. " +
                "If you don't have any entries, then you can just admit it without making up answers. " +
                "Speak directly to the client. " +
                "Here's the client's question: ${binding.chatGptEditText.text}",
            { response ->
              binding.chatGptResponseContainer.post {
                VibrationEtil.vibrate(context, 5L)
                // Success hides the spinner and shows copy and save. It also hides the saved
                // marker left by any earlier saved answer.
                binding.loadingIcon.visibility = View.GONE
                binding.chatGptBottomSheetResponse.text = response
                binding.copyButton.visibility = View.VISIBLE
                binding.saveButton.visibility = View.VISIBLE
                binding.savedView.visibility = View.GONE
              }
            },
            {
              // On failure only a toast is shown; the response area keeps its current contents.
              binding.chatGptResponseContainer.post {
                Etil.logAndToast(context, "Failed to get a response from AI")
              }
            })
      }
    }

    binding.creditsBuyMoreButton.setBouncyClickListener {
      Analytics.track(context, "ai_therapist_buy_button")
      launchPurchaseMoreCreditsFlow()
    }

    binding.copyButton.setBouncyClickListener {
      Analytics.track(context, "ai_therapist_bottom_sheet_copy_button")
      // Copies whatever response text is currently displayed, including an earlier answer if a
      // newer request is still loading.
      ClipboardEtil.copyTextToClipboard(context, "Copy Text from AI", binding.chatGptBottomSheetResponse.text.toString())
      Util.showCustomToast(context, R.string.copied_to_clipboard)
    }

    binding.saveButton.setBouncyClickListener {
      Analytics.track(context, "ai_therapist_bottom_sheet_save_button")

      val question = binding.chatGptEditText.text
      val response = binding.chatGptBottomSheetResponse.text
      // The question and answer are stored together as the title of one entry.
      val questionAndResponse = "Prompt: $question\n\nAI Question: $response"

      // The new entry is keyed to today's day key, with its colour fraction fixed at 1.0.
      val entry = Entry.newInstance(DateUtil.getTodayDayKey()).also {
        it.setColorFraction(1.0)
      }
      Realm.getDefaultInstance().use { realm ->
        entry.updateTitle(context, questionAndResponse)
        realm.executeTransaction { r ->
          entry.setIsEditMode(false)
          r.copyToRealmOrUpdate(entry)
          Timber.d("New entry saved isEditMode: " + entry.getIsEditMode())
        }

        // These run only after the transaction commits, so widgets and NewEntryEvent subscribers
        // read the saved entry.
        Util.updateAllWidgets(context)

        Analytics.track(context, "created_from_app_shortcut")

        Util.showCustomToast(context, R.string.new_entry_saved_toast)
        EventBus.getDefault().post(NewEntryEvent())
      }

      // Swapping the buttons for the saved marker prevents saving the same answer twice; the next
      // successful response brings them back.
      binding.copyButton.visibility = View.GONE
      binding.saveButton.visibility = View.GONE
      binding.savedView.visibility = View.VISIBLE
    }

    scrim.visibility = View.VISIBLE

    // Two-column staggered grid of example prompts. A tap fills the input and puts the cursor at
    // the end, without sending anything.
    binding.aiTherapistExamplePromptsRecyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    binding.aiTherapistExamplePromptsRecyclerView.adapter = AiTherapistExamplePromptAdapter(context, object : AiTherapistExamplePromptAdapter.Listener {
      override fun onPromptExampleClick(examplePrompt: String) {
        binding.chatGptEditText.setText(examplePrompt)
        binding.chatGptEditText.setSelection(examplePrompt.length)
      }
    })
  }

  /**
   * Shared by the scrim, the handle and the ask button, so the keyboard closes before the sheet
   * collapses or a request starts.
   */
  private fun clearFocus() {
    binding.chatGptEditText.clearFocus()
    KeyboardEtil.hideKeyboard(binding.chatGptEditText)
  }

  /**
   * Creates a new helper on each call; its refresh callback only redraws the credit label from
   * CreditsStorage.
   */
  private fun launchPurchaseMoreCreditsFlow() {
    val purchaseHelper = AiTherapistCreditsPurchaseHelper(object : AiTherapistCreditsPurchaseHelper.Listener {
      override fun onRefreshCredits() {
        updateCreditsText()
      }
    })
    purchaseHelper.init(context, activity)
  }

  private fun updateCreditsText() {
    binding.currentCreditsTextView.text = context.stringWithCount(R.string.num_current_credits, CreditsStorage.currentCount)
  }

  /**
   * Returns true only when it collapsed an expanded sheet. This lets a caller tell whether the
   * call handled the action or the action should go on to other handling.
   */
  fun maybeHideBottomSheet(): Boolean {
    return when (bottomSheetBehavior.state) {
      BottomSheetBehavior.STATE_EXPANDED -> {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        true
      }

      else -> {
        false
      }
    }
  }

}
