/*
 * Forwards the billing client's two callbacks to the static handlers of
 * AiTherapistCreditsPurchaseHelper, passing along the helper instance it was built with.
 */
package com.alrenex.writeaday.ai

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener

/**
 * The billing client's answers for one AiTherapistCreditsPurchaseHelper: purchases made and the
 * credits product's details.
 */
class BillingCallbacks(private val helper: AiTherapistCreditsPurchaseHelper) :
  PurchasesUpdatedListener, SkuDetailsResponseListener {

  override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
    // The purchases list is passed on as it is, null included.
    AiTherapistCreditsPurchaseHelper.onPurchasesUpdated(helper, billingResult, purchases)
  }

  override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
    // A null details list reaches the handler as an empty list.
    AiTherapistCreditsPurchaseHelper.onProductDetailsQueried(helper, billingResult, skuDetailsList ?: emptyList())
  }
}
