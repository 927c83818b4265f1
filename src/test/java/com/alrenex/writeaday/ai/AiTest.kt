/*
 * Exercises the app's chat features end to end under Robolectric, with a local
 * ChatCompletionsServer answering the requests. @Before points the app at that server through
 * shared preferences. Each test then drives the main screen by clicks and runs the main looper
 * while answers arrive on another thread. @After closes the server and empties
 * ChatGptLayout.entryIds_alreadyRun. The tests cover the prompt card under a written entry, the
 * daily limit message, the therapist sheet with its credit counter, and how purchases from the
 * billing library turn into credits.
 */
package com.alrenex.writeaday.ai

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.writeaday.CreditsStorage
import com.alrenex.writeaday.R
import com.alrenex.writeaday.WriteadayApplication
import com.alrenex.writeaday.activities.MainActivity
import com.alrenex.writeaday.events.NewEntryEvent
import com.alrenex.writeaday.models.Entry
import com.alrenex.writeaday.ui.day.DayFragment
import com.alrenex.writeaday.util.DateUtil
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import io.realm.Realm
import openai.ChatCompletionsServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AiTest {

  private lateinit var chat: ChatCompletionsServer

  @Before
  fun pointTheAppAtTheChatStandIn() {
    chat = ChatCompletionsServer()
    // commit() writes synchronously, so the URL and key are stored before any activity is built.
    WriteadayApplication.sharedPrefs.edit()
        .putString("pref_chat_gpt_base_url", chat.baseUrl())
        .putString("pref_chat_gpt_api_key", "test-key")
        .commit()
  }

  @After
  fun stopTheChatStandIn() {
    chat.close()
    // Kept for the whole process; entry ids start over in each test
    ChatGptLayout.entryIds_alreadyRun.clear()
  }

  /** Runs the main looper until the condition holds, while the chat answers on OkHttp's thread. */
  private fun waitFor(condition: () -> Boolean) {
    // A minute is allowed because the answer comes from another thread; past the deadline, check
    // throws IllegalStateException with the given message.
    val deadline = System.currentTimeMillis() + 60_000
    while (!condition()) {
      check(System.currentTimeMillis() < deadline) { "no answer in time" }
      Thread.sleep(10)
      // Idling after each pause lets the main-thread callback that delivers the answer run; the
      // condition is tested again only after that.
      shadowOf(Looper.getMainLooper()).idle()
    }
  }

  /**
   * Moves the main looper's clock forward two seconds, which runs delayed posts as well as queued
   * ones; idle() alone would leave delayed tasks waiting.
   */
  private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

  /** Opens the app and writes today's first entry; returns today's page. */
  private fun writeTodaysFirstEntry(text: String): View {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    settle()
    // Other days' DayFragments are also attached, so today's is found by its day_key argument.
    val day = main.supportFragmentManager.fragments.filterIsInstance<DayFragment>()
        .first { it.requireArguments().getString("day_key") == DateUtil.getTodayDayKey() }.requireView()
    val list = day.findViewById<RecyclerView>(R.id.entries_recycler_view)
    // Row 0 is tapped to open it for writing, and its holder is looked up again for each later
    // step, since settle() after the tap may rebind the row.
    list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    settle()
    list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(R.id.entry_edit_text).setText(text)
    list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.check_button_container).performClick()
    return day
  }

  @Test
  fun promptCardUnderAWrittenEntryAddsThePromptAsAnEntry() {
    val entryText = "Walked by the river after work and watched the herons fishing in the shallows."
    val day = writeTodaysFirstEntry(entryText)
    val list = day.findViewById<RecyclerView>(R.id.entries_recycler_view)

    val prompt = day.findViewById<TextView>(R.id.chat_gpt_prompt_text_view)
    // The null check covers a page without the card, and the wait ends once an answer has been set
    // as the prompt text; the assertion after it expects the entry's own words in that answer.
    waitFor { prompt != null && prompt.text.isNotEmpty() }
    assertTrue(prompt.text.contains(entryText))
    assertEquals(View.VISIBLE, day.findViewById<View>(R.id.chat_gpt_container).visibility)
    // Use turns the shown prompt into an entry of today; after it, exactly one stored entry is in
    // prompt mode and carries the shown text as its prompt.
    day.findViewById<View>(R.id.use_button).performClick()
    settle()

    val promptEntry = Realm.getDefaultInstance().use { realm ->
      realm.copyFromRealm(realm.where(Entry::class.java).equalTo("dayKey", DateUtil.getTodayDayKey()).findAll())
    }.single { it.isPromptMode }
    assertEquals(prompt.text.toString(), promptEntry.prompt)
    assertEquals(3, list.adapter!!.itemCount)
  }

  @Test
  fun theDailyLimitMessageIsNotAddedAsAPrompt() {
    // Today as the last day used, with a count of 50, puts the app at its daily limit before any
    // request is made, so the card shows the limit message formatted with "50".
    WriteadayApplication.setSharedPrefsString("pref_chat_gpt_last_day_key", DateUtil.getTodayDayKey())
    WriteadayApplication.setSharedPrefsInt("pref_chat_gpt_count", 50)
    val day = writeTodaysFirstEntry("A quiet day at home, baked bread and read most of the afternoon.")
    settle()

    val limitMessage = day.context.getString(R.string.daily_limit_message, "50")
    assertEquals(limitMessage, day.findViewById<TextView>(R.id.chat_gpt_prompt_text_view).text.toString())
    // Tapping Use on the limit message must neither reach the server (completions() stays 0) nor
    // add an entry, so the list keeps two rows.
    day.findViewById<View>(R.id.use_button).performClick()
    settle()
    assertEquals(0, chat.completions())
    assertEquals(2, day.findViewById<RecyclerView>(R.id.entries_recycler_view).adapter!!.itemCount)
  }

  class NewEntries {
    var count = 0

    @Subscribe
    fun onNewEntry(event: NewEntryEvent) {
      count++
    }
  }

  @Test
  fun therapistAnswersAboutTheEntriesSavesTheAnswerAndSpendsCredits() {
    // Stored out of edit mode as a finished entry, so the therapist has written text to draw on;
    // the answer is later expected to quote it.
    val written = Entry.newInstance(DateUtil.getTodayDayKey())
    written.updateTitle(WriteadayApplication.sApplicationContext, "Finished the pottery class, the bowl cracked in the kiln")
    written.setIsEditMode(false)
    Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(written) } }
    // incrementBy takes a delta, so adding 1 - currentCount leaves exactly one credit: from 5 it
    // adds -4, from 0 it adds 1.
    CreditsStorage.incrementBy(1 - CreditsStorage.currentCount)
    val newEntries = NewEntries().also { EventBus.getDefault().register(it) }

    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.findViewById<View>(R.id.ai_therapist_button).performClick()
    settle()
    val question = "What went wrong this week?"
    main.findViewById<EditText>(R.id.chat_gpt_edit_text).setText(question)
    main.findViewById<View>(R.id.ask_button).performClick()
    val answer = main.findViewById<TextView>(R.id.chat_gpt_bottom_sheet_response)
    // The single ask spends the one credit, so the count goes from 1 to 0 and the credits label
    // shows 0.
    waitFor { answer.text.isNotEmpty() }

    assertTrue(answer.text.contains("bowl cracked in the kiln"))
    assertTrue(answer.text.contains(question))
    assertEquals(0, CreditsStorage.currentCount)
    assertEquals(main.getString(R.string.num_current_credits, 0), main.findViewById<TextView>(R.id.current_credits_text_view).text)

    // Save stores the answer as a new entry of today, titled in the fixed format asserted below
    // and out of edit mode, and posts exactly one NewEntryEvent.
    main.findViewById<View>(R.id.save_button).performClick()
    // The single { id != written.id } lookup requires that today holds only the written entry and
    // the saved one.
    val saved = Realm.getDefaultInstance().use { realm ->
      realm.copyFromRealm(realm.where(Entry::class.java).equalTo("dayKey", DateUtil.getTodayDayKey()).findAll())
    }.single { it.id != written.id }
    assertEquals("Prompt: $question\n\nAI Question: ${answer.text}", saved.title)
    assertFalse(saved.getIsEditMode())
    assertEquals(1, newEntries.count)
    // Unregistered here, since the default bus lives for the whole process and would keep
    // delivering to this instance.
    EventBus.getDefault().unregister(newEntries)

    // Out of credits: the question is not sent, the sheet offers more instead
    main.findViewById<View>(R.id.ask_button).performClick()
    settle()
    assertEquals(1, chat.completions())
    assertNotNull(ShadowDialog.getLatestDialog())

    // Back while the therapist UI is up must not finish the main screen.
    main.onBackPressed()
    settle()
    assertFalse(main.isFinishing)
  }

  /**
   * Builds a Purchase from JSON in the billing library's format; the token is made from state and
   * quantity, so each built purchase has its own.
   */
  private fun purchase(state: Int, quantity: Int) = Purchase(
      """{"orderId":"GPA.1","packageName":"com.alrenex.writeaday","productId":"chat_gpt_credits",
        "purchaseState":$state,"quantity":$quantity,"purchaseToken":"token-$state-$quantity"}""", "signature")

  @Test
  fun onlyPaidPurchasesAddCredits() {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val before = CreditsStorage.currentCount
    var refreshed = 0
    // refreshed counts onRefreshCredits calls; only the paid purchase below should cause one.
    val helper = AiTherapistCreditsPurchaseHelper(object : AiTherapistCreditsPurchaseHelper.Listener {
      override fun onRefreshCredits() {
        refreshed++
      }
    })
    // No Play services here: billing answers unpaid and nothing is added
    helper.init(main, main)
    settle()
    assertEquals(before, CreditsStorage.currentCount)

    val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
    // BillingCallbacks feeds the purchases straight to the helper as the billing listener would.
    // State 4 with quantity 1 must add nothing, while state 0 with quantity 2 adds twice
    // NUM_CREDITS_PER_PURCHASE, so credits scale with quantity.
    BillingCallbacks(helper).onPurchasesUpdated(ok, mutableListOf(purchase(state = 4, quantity = 1)))
    assertEquals(before, CreditsStorage.currentCount)
    BillingCallbacks(helper).onPurchasesUpdated(ok, mutableListOf(purchase(state = 0, quantity = 2)))
    assertEquals(before + 2 * NUM_CREDITS_PER_PURCHASE, CreditsStorage.currentCount)
    assertEquals(1, refreshed)
  }

  @Test
  fun onePaidPurchaseAddsItsCreditsOnceAfterTwoTapsOnBuy() {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.findViewById<View>(R.id.ai_therapist_button).performClick()
    settle()
    val before = CreditsStorage.currentCount
    // Two taps on Buy, each followed by settle(), come before the store answers; the one purchase
    // delivered after them must still be counted once.
    repeat(2) {
      main.findViewById<View>(R.id.credits_buy_more_button).performClick()
      settle()
    }
    // The store hands the app one paid purchase
    main.sendBroadcast(Intent("com.android.vending.billing.PURCHASES_UPDATED").putExtra("RESPONSE_CODE", 0)
        .putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", arrayListOf(purchase(state = 0, quantity = 1).originalJson))
        .putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", arrayListOf("signature")))
    settle()
    // Credits rose by exactly one purchase's worth, and the label shows the new total.
    assertEquals(before + NUM_CREDITS_PER_PURCHASE, CreditsStorage.currentCount)
    assertEquals(main.getString(R.string.num_current_credits, before + NUM_CREDITS_PER_PURCHASE),
        main.findViewById<TextView>(R.id.current_credits_text_view).text)
  }
}
