/*
 * Sells AI therapist credits through Google Play Billing. init builds and connects a
 * BillingClient; once connected, it queries the single in-app product, and that query's callback
 * opens the purchase screen at once. Purchase results come back through the updated listener into
 * onPurchasesUpdated. That method adds credits to CreditsStorage, consumes each purchase and tells
 * the Listener to refresh. The companion functions take the helper as a parameter and read its
 * context, activity, client and listener. init must run first, because those members are lateinit.
 */
package com.alrenex.writeaday.ai

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.alrenex.writeaday.Analytics
import com.alrenex.writeaday.CreditsStorage
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * Credits granted per unit bought. A purchase with quantity 2 adds 5 × 2 = 10.
 */
val NUM_CREDITS_PER_PURCHASE = 5

class AiTherapistCreditsPurchaseHelper(private val listener: Listener) {

  private val purchasesUpdatedListener = BillingCallbacks(this)

  interface Listener {
    fun onRefreshCredits()
  }

  /**
   * These stay unset until init runs, so touching them earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var context: Context
  private lateinit var activity: Activity
  private lateinit var billingClient: BillingClient

  fun init(context: Context, activity: Activity) {
    this.context = context
    this.activity = activity
    billingClient = BillingClient.newBuilder(context)
      .setListener(purchasesUpdatedListener)
      .enablePendingPurchases()
      .build()
    // One purchase flow at a time: each connected client hears every purchase the store hands the
    // app, so a new flow ends the connection of the one before and a purchase is counted once.
    lastBillingClient?.endConnection()
    lastBillingClient = billingClient

    // Connects to the Play Store billing service
    billingClient.startConnection(object : BillingClientStateListener {
      // Only a successful setup starts the product query. Any other result ends the flow silently
      // and shows no purchase screen.
      override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
          queryPurchases()
        }
      }

      // Left empty, so a dropped connection is not retried.
      override fun onBillingServiceDisconnected() {
      }
    })
  }

  companion object {
    /**
     * Static, shared by every helper instance, so the next init can end the connection opened by
     * the previous one.
     */
    private var lastBillingClient: BillingClient? = null

    @JvmStatic
    fun onPurchaseConsumed(billingResult: BillingResult, purchaseToken: String) {
      Timber.d("Successfully consumed purchase ${billingResult.debugMessage} p1: $purchaseToken")
    }

    @JvmStatic
    fun onPurchasesUpdated(
      helper: AiTherapistCreditsPurchaseHelper,
      billingResult: BillingResult,
      purchases: List<Purchase>?
    ) {
      val responseCode = billingResult.responseCode
      if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
        // Each completed purchase in the list is credited, consumed and reported separately.
        // Pending ones are skipped without being consumed.
        for (purchase in purchases) {
          if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            Timber.i("Purchase is pending; credits are added once it is completed")
            continue
          }
          Timber.d("Detected ${purchase.quantity} purchase(s)")
          val quantity = purchase.quantity
          val creditsToIncrementBy = NUM_CREDITS_PER_PURCHASE * quantity
          Timber.d("Incrementing credits by $creditsToIncrementBy")
          Analytics.track(helper.context, "credit_purchase_success")
          // Credits are added before consumeAsync reports back. onPurchaseConsumed logs the
          // outcome without checking its response code.
          CreditsStorage.incrementBy(creditsToIncrementBy)
          helper.consume(purchase)
          helper.listener.onRefreshCredits()
        }
      } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
        Timber.i("User canceled purchase flow")
      } else {
        // Any other response code is only logged to Crashlytics, and the listener is not told.
        FirebaseCrashlytics.getInstance().log("Error in credits purchase flow: ${billingResult.responseCode} ${billingResult.debugMessage}")
      }
    }

    @JvmStatic
    fun onProductDetailsQueried(
      helper: AiTherapistCreditsPurchaseHelper,
      billingResult: BillingResult,
      productDetailsList: List<SkuDetails>
    ) {
      // A failed query or an empty product list returns without showing a purchase screen.
      if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
        return
      }
      val productDetails = productDetailsList.firstOrNull() ?: return
      val billingFlowParams = BillingFlowParams.newBuilder()
        .setSkuDetails(productDetails)
        .build()

      Analytics.track(helper.context, "ai_therapist_launch_billing_flow")
      // Launches the purchase screen; the outcome of the purchase arrives in the PurchasesUpdatedListener
      val result = helper.billingClient.launchBillingFlow(helper.activity, billingFlowParams)
      // The PurchasesUpdatedListener handles the purchase itself; the result here is only logged
      Timber.d("Purchased ended with billingResult: $result")
    }
  }

  private fun consume(purchase: Purchase) {
    val consumeParams = ConsumeParams.newBuilder()
      .setPurchaseToken(purchase.purchaseToken)
      .build()
    // Consuming the purchase token lets the same in-app product be bought again.
    billingClient.consumeAsync(consumeParams, ::onPurchaseConsumed)
  }

  private fun queryPurchases() {
    // The query asks for one in-app product ID, and onProductDetailsQueried uses the first entry
    // returned.
    val queryProductDetailsParams = SkuDetailsParams.newBuilder()
      .setSkusList(listOf("chat_gpt_credits"))
      .setType(BillingClient.SkuType.INAPP)
      .build()
    billingClient.querySkuDetailsAsync(queryProductDetailsParams, BillingCallbacks(this))
  }

}
