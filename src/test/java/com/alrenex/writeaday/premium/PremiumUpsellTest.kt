/*
 * Checks the premium gate. PremiumUpsellHelper either sends an unpaid user to the upsell screen
 * and tells the caller to return early, or lets a paid user through. Purchase state reaches the
 * app as a billing broadcast, and the tests pause and resume the upsell screen before checking
 * whether it has finished.
 */
package com.alrenex.writeaday.premium

import android.content.Intent
import android.os.Looper
import android.view.View
import com.alrenex.eddie_utils.ebilling.BillingHelperEtil
import com.alrenex.writeaday.R
import com.alrenex.writeaday.activities.MainActivity
import com.alrenex.writeaday.util.Util
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PremiumUpsellTest {

  @Before
  fun forgetBillingHelperOfAnEarlierTest() {
    // The helper is a process-wide singleton holding the application of the test that made it.
    BillingHelperEtil::class.java.getDeclaredField("sBillingHelper").apply { isAccessible = true }.set(null, null)
  }

  /**
   * Starts the main screen and runs the gate from it; the Boolean is true when the caller must
   * return early.
   */
  private fun gatedActionFromMain(): Pair<MainActivity, Boolean> {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    return main to PremiumUpsellHelper.isRedirectingToPremiumUpsellAndShouldReturnEarly(main)
  }

  @Test
  fun unpaidUserIsSentToTheUpsellAndBuyingAnswersUnpaid() {
    val (main, returnEarly) = gatedActionFromMain()
    assertTrue(returnEarly)
    val started = shadowOf(main).nextStartedActivity
    assertEquals(PremiumUpsellActivity::class.java.name, started.component!!.className)

    val upsell = Robolectric.buildActivity(PremiumUpsellActivity::class.java, started).setup()
    // The close button is hidden when the upsell is reached through the gate.
    assertEquals(View.GONE, upsell.get().findViewById<View>(R.id.premium_upsell_close_button).visibility)
    upsell.get().findViewById<View>(R.id.premium_upsell_buy_button).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    // No purchase result has arrived after the buy tap, so after pause and resume the screen stays
    // open, the user is still unpaid and the gate still redirects.
    upsell.pause().resume()

    assertFalse(upsell.get().isFinishing)
    assertFalse(Util.isPremiumOrGodUser(main))
    assertTrue(gatedActionFromMain().second)
  }

  @Test
  fun purchaseReportedPaidOpensTheGates() {
    // Launched without the gate's intent.
    val upsell = Robolectric.buildActivity(PremiumUpsellActivity::class.java).setup()
    // What Play sends when its purchase flow ends with the subscription bought
    RuntimeEnvironment.getApplication().sendBroadcast(Intent("com.android.vending.billing.PURCHASES_UPDATED")
        .putExtra("RESPONSE_CODE", 0)
        .putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", arrayListOf(
            """{"productId":"${PremiumUpsellActivity.PREMIUM_SUBSCRIPTION_SKU}","purchaseToken":"token-1","purchaseState":0}"""))
        .putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", arrayListOf("signature-1")))
    // Idling delivers the broadcast to whatever receives it.
    shadowOf(Looper.getMainLooper()).idle()
    upsell.pause().resume()

    assertTrue(upsell.get().isFinishing)
    val (main, returnEarly) = gatedActionFromMain()
    assertFalse(returnEarly)
    assertTrue(Util.isPremiumOrGodUser(main))
    // A paid user passing the gate starts no upsell activity.
    assertNull(shadowOf(main).nextStartedActivity)
  }
}
