package com.alrenex.writeaday.premium

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alrenex.eddie_utils.ebilling.BillingHelperEtil
import com.alrenex.writeaday.Analytics
import com.alrenex.writeaday.BaseActivity
import com.alrenex.writeaday.R
import com.alrenex.writeaday.WriteadayApplication
import com.alrenex.writeaday.WriteadayParam
import com.android.billingclient.api.BillingClient

/**
 * The premium offer: buys the premium subscription through Play Billing. Once Play reports it
 * bought, the premium preference is set and the screen closes.
 */
class PremiumUpsellActivity : BaseActivity(), BillingHelperEtil.Companion.ConnectedListener {

  private lateinit var billingHelper: BillingHelperEtil

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.premium_upsell_activity)
    Analytics.track(this, "premium_upsell_shown")

    val closeButton = findViewById<View>(R.id.premium_upsell_close_button)
    closeButton.visibility =
        if (WriteadayApplication.remoteConfigBoolean(WriteadayParam.SHOW_PREMIUM_UPSELL_CLOSE_BUTTON)) View.VISIBLE else View.GONE
    closeButton.setOnClickListener {
      Analytics.track(this, "premium_upsell_close_button")
      finish()
    }

    // The helper outlives this screen, so it keeps the application context only
    val appContext = applicationContext
    billingHelper = BillingHelperEtil.getInstance(appContext, null)
    billingHelper.initBilling(listOf(PREMIUM_SUBSCRIPTION_SKU), Runnable {
      Analytics.track(appContext, "premium_upsell_purchase_cancelled")
    })

    findViewById<View>(R.id.premium_upsell_buy_button).setOnClickListener {
      Analytics.track(this, "premium_upsell_buy_button")
      billingHelper.launchBilling(this, PREMIUM_SUBSCRIPTION_SKU, BillingClient.SkuType.SUBS)
    }
  }

  override fun onResume() {
    super.onResume()
    // Back from Play's purchase flow, or opened by someone who already bought: ask again
    BillingHelperEtil.getInstance(applicationContext, this)
  }

  override fun onConnected(billingHelper: BillingHelperEtil) {
    if (isFinishing || !billingHelper.hasPurchased(PREMIUM_SUBSCRIPTION_SKU, BillingClient.SkuType.SUBS)) return
    Analytics.track(this, "premium_upsell_purchased")
    WriteadayApplication.setSharedPrefsBoolean(PREF_PREMIUM_USER_BOUGHT, true)
    finish()
  }

  companion object {
    const val PREMIUM_SUBSCRIPTION_SKU = "writeaday_premium_subscription"
    const val PREF_PREMIUM_USER_BOUGHT = "pref_premium_user_bought"

    @JvmStatic
    fun launch(activity: Activity) {
      activity.startActivity(Intent(activity, PremiumUpsellActivity::class.java))
    }
  }
}
