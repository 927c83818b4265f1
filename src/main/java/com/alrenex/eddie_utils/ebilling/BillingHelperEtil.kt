package com.alrenex.eddie_utils.ebilling

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.alrenex.etils.etil.CrashEtil

import timber.log.Timber

class BillingHelperEtil(private val c: Context) {

  private lateinit var billingClient: BillingClient
  private val purchases = mutableListOf<Purchase>()

  private lateinit var premiumSubscriptionSkus: List<String>

  fun isBillingConnected(): Boolean {
    return billingClient != null && billingClient.isReady
  }

  fun startConnection(listener: ConnectedListener?) {
    billingClient.startConnection(object : BillingClientStateListener {
      override fun onBillingSetupFinished(billingResult: BillingResult) {
        Timber.d("Succeeded in connecting to Play Billing")
        listener?.onConnected(sBillingHelper)
      }

      override fun onBillingServiceDisconnected() {
        CrashEtil.log("Failed to connect to Play Billing")
      }
    })
  }

  fun queryForPremiumSubscriptions() {
    val skuDetailsParamsBuilder = SkuDetailsParams.newBuilder()
    skuDetailsParamsBuilder.setSkusList(premiumSubscriptionSkus).setType(BillingClient.SkuType.SUBS)
    billingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build()) { billingResult, skuDetailsList ->
      for (skuDetails in skuDetailsList!!) {
        Timber.d("Price ${skuDetails.price} Description ${skuDetails.description}")
      }
    }
  }

  fun launchBilling(activity: Activity, sku: String, @BillingClient.SkuType skuType: String) {
    val skuList = ArrayList(listOf(sku))
    val params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType)
    billingClient.querySkuDetailsAsync(params.build(),
        object : SkuDetailsResponseListener {
          override fun onSkuDetailsResponse(response: BillingResult,
                                            skuDetailsList: List<SkuDetails>?) {
            // Process the result.
            if (response.responseCode != BillingClient.BillingResponseCode.OK) {
              Timber.e("Query for sku details returned a bad response code: ${response.responseCode}")
              return
            }
            val skuDetails = skuDetailsList!![0]
            val flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build()
            val responseCode = billingClient.launchBillingFlow(activity, flowParams).responseCode
            Timber.d("Launch billing flow reponse code: $responseCode")
          }
        })
  }

  fun hasPurchased(sku: String, @BillingClient.SkuType skuType: String): Boolean {
    var hasPurchased = false
    val purchasesResult = billingClient.queryPurchases(skuType)
    if (purchasesResult.responseCode == BillingClient.BillingResponseCode.OK) {
      val purchases = purchasesResult.purchasesList
      if (purchases != null) {
        for (purchase in purchases) {
          purchase.skus
          if (TextUtils.equals(purchase.skus.firstOrNull(), sku) && !TextUtils.isEmpty(purchase.purchaseToken)) {
            Timber.d("Purchase token found")
            hasPurchased = true
            break
          }
        }
      }
    } else {
      Timber.e("Querying for existing purchases returned a bad response code: ${purchasesResult.responseCode}")
    }
    return hasPurchased
  }

  private fun onPurchasesUpdated(result: BillingResult,
                                 purchases: MutableList<Purchase>?,
                                 userCancelAnalyticsRunnable: Runnable) {
    if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
      for (purchase in purchases) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
          if (!purchase.isAcknowledged) {
            val acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            billingClient.acknowledgePurchase(acknowledgeParams, object : AcknowledgePurchaseResponseListener {
              override fun onAcknowledgePurchaseResponse(it: BillingResult) {
                Timber.d("Purchase acknowledged with billing response code ${result.responseCode} and debug message ${result.debugMessage}")
              }
            })
          }
          this.purchases.add(purchase)
        } else {
          CrashEtil.logAndShowToast("Purchase state is not purchased, it's ${purchase.purchaseState}")
        }
      }
    } else if (result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
      Timber.d("User cancelled out of the purchase flow")
      userCancelAnalyticsRunnable.run()
    } else {
      CrashEtil.logAndShowToast("Hit an error code in our onPurchasesUpdated ${result.responseCode}")
    }
  }

  fun initBilling(premiumSubscriptionSkus: List<String>, userCancelAnalyticsRunnable: Runnable) {
    this.premiumSubscriptionSkus = premiumSubscriptionSkus
    billingClient = BillingClient.newBuilder(c)
        .enablePendingPurchases()
        .setListener { billingResult, purchases ->
          onPurchasesUpdated(billingResult, purchases, userCancelAnalyticsRunnable)
        }
        .build()
    startConnection(null)
  }

  companion object {

    interface ConnectedListener {
      fun onConnected(billingHelper: BillingHelperEtil)
    }

    private lateinit var sBillingHelper: BillingHelperEtil

    /**
     *  This Context is going to persist around the lifetime of the app, don't use this where
     *  you have an Activity as that would cause memory leaks.
     */
    @JvmStatic
    fun getInstance(c: Context, listener: ConnectedListener?): BillingHelperEtil {
      if (!::sBillingHelper.isInitialized) { // TODO: May not be thread-safe
        sBillingHelper = BillingHelperEtil(c)
      }
      if (sBillingHelper::billingClient.isInitialized) {
        if (sBillingHelper.isBillingConnected()) {
          listener?.onConnected(sBillingHelper)
        } else {
          sBillingHelper.startConnection(listener)
        }
      }
      return sBillingHelper
    }
  }
}
