package com.alrenex.writeaday.ai

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.text.TextUtils
import bundles.Bundles
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.alrenex.writeaday.Analytics
import com.alrenex.writeaday.CreditsStorage
import com.google.android.gms.internal.play_billing.zzaf
import com.google.android.gms.internal.play_billing.zzak
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.internal.play_billing.zzx
import com.google.firebase.crashlytics.FirebaseCrashlytics
import events.EventFactory
import app.billing.a_2
import app.billing.c_2
import app.billing.g_2
import app.billing.h_2
import app.billing.i_2
import app.billing.n_2
import app.billing.s_2
import app.billing.u_2
import logging.Logger
import tokens.TokenParams
import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class AiTherapistCreditsPurchaseHelper(private val listener: Listener) {

  private val purchasesUpdatedListener: g_2 = BillingCallbacks(this)

  interface Listener {
    fun onRefreshCredits()
  }

  private lateinit var context: Context
  private lateinit var activity: Activity
  private lateinit var billingClient: a_2

  fun init(context: Context, activity: Activity) {
    this.context = context
    this.activity = activity
    val purchasesUpdatedListener = this.purchasesUpdatedListener
    if (purchasesUpdatedListener == null) {
      throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
    }
    val client = j3.b_2(context, purchasesUpdatedListener)
    billingClient = client

    val stateListener = object : c_2 {
      override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.a_5 == 0) {
          queryPurchases()
        }
      }

      override fun onBillingServiceDisconnected() {
      }
    }

    // Connects to the Play Store billing service
    if (client.a()) {
      zzb.zzj("BillingClient", "Service connection is valid. No need to re-initialize.")
      client.f.logSuccess(EventFactory.success(6))
      stateListener.onBillingSetupFinished(com.android.billingclient.api.b_2.f)
    } else {
      var reason = 1
      if (client.a == 1) {
        zzb.zzk("BillingClient", "Client is already in the process of connecting to billing service.")
        val connectingResult = com.android.billingclient.api.b_2.c
        client.f.logFailure(EventFactory.failure(37, 6, connectingResult))
        stateListener.onBillingSetupFinished(connectingResult)
      } else if (client.a == 3) {
        zzb.zzk("BillingClient", "Client was already closed and can't be reused. Please create another instance.")
        val closedResult = com.android.billingclient.api.b_2.g
        client.f.logFailure(EventFactory.failure(38, 6, closedResult))
        stateListener.onBillingSetupFinished(closedResult)
      } else {
        client.a = 1
        zzb.zzj("BillingClient", "Starting in-app billing setup.")
        client.h = n_2(client, stateListener)
        val intent = Intent("com.android.vending.billing.InAppBillingService.BIND")
        intent.setPackage("com.android.vending")
        val services: List<ResolveInfo>? = client.e.packageManager.queryIntentServices(intent, 0)
        if (services != null && !services.isEmpty()) {
          val serviceInfo: ServiceInfo? = services[0].serviceInfo
          if (serviceInfo != null) {
            val packageName = serviceInfo.packageName
            val name = serviceInfo.name
            if ("com.android.vending".equals(packageName) && name != null) {
              val componentName = ComponentName(packageName, name)
              val bindIntent = Intent(intent)
              bindIntent.component = componentName
              bindIntent.putExtra("playBillingLibraryVersion", client.b)
              if (client.e.bindService(bindIntent, client.h, 1)) {
                zzb.zzj("BillingClient", "Service was bonded successfully.")
                return
              }
              zzb.zzk("BillingClient", "Connection to Billing service is blocked.")
              reason = 39
            } else {
              zzb.zzk("BillingClient", "The device doesn't have valid Play Store.")
              reason = 40
            }
          }
        } else {
          reason = 41
        }
        client.a = 0
        zzb.zzj("BillingClient", "Billing service unavailable on device.")
        val unavailableResult = com.android.billingclient.api.b_2.b
        client.f.logFailure(EventFactory.failure(reason, 6, unavailableResult))
        stateListener.onBillingSetupFinished(unavailableResult)
      }
    }
  }

  companion object {
    @JvmStatic
    fun onPurchaseConsumed(billingResult: BillingResult, purchaseToken: String) {
      Logger.debug("Successfully consumed purchase ${billingResult.b} p1: $purchaseToken")
    }

    @JvmStatic
    fun onPurchasesUpdated(
      helper: AiTherapistCreditsPurchaseHelper,
      billingResult: BillingResult,
      purchases: List<Purchase>?
    ) {
      val responseCode = billingResult.a_5
      if (responseCode == 0 && purchases != null) {
        for (purchase in purchases) {
          if (purchase.c.optInt("purchaseState", 1) == 4) {
            Logger.info("Purchase is pending; credits are added once it is completed")
            continue
          }
          Logger.debug("Detected ${purchase.c.optInt("quantity", 1)} purchase(s)")
          val quantity = purchase.c.optInt("quantity", 1)
          val creditsToIncrementBy = NUM_CREDITS_PER_PURCHASE * quantity
          Logger.debug("Incrementing credits by $creditsToIncrementBy")
          Analytics.track(helper.context, "credit_purchase_success")
          CreditsStorage.incrementBy(creditsToIncrementBy)
          helper.consume(purchase)
          helper.listener.onRefreshCredits()
        }
      } else if (responseCode == 1) {
        Logger.info("User canceled purchase flow")
      } else {
        FirebaseCrashlytics.getInstance().log("Error in credits purchase flow: ${billingResult.a_5} ${billingResult.b}")
      }
    }

    @JvmStatic
    fun onProductDetailsQueried(
      helper: AiTherapistCreditsPurchaseHelper,
      billingResult: BillingResult,
      productDetailsList: List<j3.f_2>
    ) {
      if (billingResult.a_5 != 0) {
        return
      }
      val productDetails = productDetailsList.firstOrNull() ?: return

      // Parameters for the first queried product, using its offer token
      val paramsBuilder = j3.d_2.a_2.a_3()
      paramsBuilder.a = productDetails
      if (productDetails.a() != null) {
        paramsBuilder.b = productDetails.a().a
      }
      zzx.zzc(paramsBuilder.a, "ProductDetails is required for constructing ProductDetailsParams.")
      zzx.zzc(paramsBuilder.b, "offerToken is required for constructing ProductDetailsParams.")
      val productDetailsParamsList = listOf(j3.d_2.a_2(paramsBuilder))

      val paramsList = ArrayList(productDetailsParamsList)
      val hasParams = !paramsList.isEmpty()
      if (!hasParams) {
        throw IllegalArgumentException("Details of the products must be provided.")
      }
      val firstParams = paramsList[0]
      for (i in 0 until paramsList.size) {
        val params = paramsList[i]
        if (params == null) {
          throw IllegalArgumentException("ProductDetailsParams cannot be null.")
        }
        if (i != 0) {
          val details = params.a
          if (!details.d.equals(firstParams.a.d) && !details.d.equals("play_pass_subs")) {
            throw IllegalArgumentException("All products should have same ProductType.")
          }
        }
      }
      val packageName = firstParams.a.b.optString("packageName")
      for (params in paramsList) {
        if (!firstParams.a.d.equals("play_pass_subs") && !params.a.d.equals("play_pass_subs")
          && !packageName.equals(params.a.b.optString("packageName"))) {
          throw IllegalArgumentException("All products must have the same package name.")
        }
      }

      val billingFlowParams = j3.d_2()
      billingFlowParams.a = hasParams && !paramsList[0].a.b.optString("packageName").isEmpty()
      billingFlowParams.b = null
      billingFlowParams.c = null
      val hasOldPurchase = if (TextUtils.isEmpty(null) && TextUtils.isEmpty(null)) 0 else 1
      val hasExternalTransactionId = !TextUtils.isEmpty(null)
      if (hasOldPurchase != 0 && hasExternalTransactionId) {
        throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
      }
      val subscriptionUpdateParams = j3.d_2.b_2()
      subscriptionUpdateParams.a = null
      subscriptionUpdateParams.c = 0
      subscriptionUpdateParams.d = 0
      subscriptionUpdateParams.b = null
      billingFlowParams.d = subscriptionUpdateParams
      billingFlowParams.f = ArrayList()
      billingFlowParams.g = false
      billingFlowParams.e = zzaf.zzj(paramsList)

      Analytics.track(helper.context, "ai_therapist_launch_billing_flow")
      val billingClient = helper.billingClient
      val activity = helper.activity
      val client = billingClient as j3.b_2

      // Launches the purchase screen; the outcome of the purchase arrives in the PurchasesUpdatedListener
      val result: BillingResult = run launch@{
        if (client.d == null || (client.d.c as s_2).a == null) {
          val notReadyResult = com.android.billingclient.api.b_2.n
          client.f.logFailure(EventFactory.failure(12, 2, notReadyResult))
          return@launch notReadyResult
        }
        if (!client.a()) {
          val disconnectedResult = com.android.billingclient.api.b_2.g
          client.f.logFailure(EventFactory.failure(2, 2, disconnectedResult))
          client.c(disconnectedResult)
          return@launch disconnectedResult
        }
        val skuDetailsList = ArrayList<SkuDetails>()
        skuDetailsList.addAll(billingFlowParams.f)
        val productParamsList = billingFlowParams.e
        val skuDetails = zzak.zza(skuDetailsList, null) as SkuDetails?
        val firstProductParams = zzak.zza(productParamsList, null) as j3.d_2.a_2
        if (skuDetails != null) {
          throw NullPointerException()
        }
        val firstProduct = firstProductParams.a
        val productId = firstProduct.c
        val productType = firstProduct.d
        if (productType.equals("subs") && !client.i) {
          zzb.zzk("BillingClient", "Current client doesn't support subscriptions.")
          val notSupportedResult = com.android.billingclient.api.b_2.i
          client.f.logFailure(EventFactory.failure(9, 2, notSupportedResult))
          client.c(notSupportedResult)
          return@launch notSupportedResult
        }
        if ((billingFlowParams.b != null || billingFlowParams.c != null || billingFlowParams.d.b != null
            || billingFlowParams.d.c != 0 || billingFlowParams.d.d != 0 || billingFlowParams.a || billingFlowParams.g)
          && !client.k) {
          zzb.zzk("BillingClient", "Current client doesn't support extra params for buy intent.")
          val notSupportedResult = com.android.billingclient.api.b_2.d
          client.f.logFailure(EventFactory.failure(18, 2, notSupportedResult))
          client.c(notSupportedResult)
          return@launch notSupportedResult
        } else if (skuDetailsList.size > 1 && !client.o) {
          zzb.zzk("BillingClient", "Current client doesn't support multi-item purchases.")
          val notSupportedResult = com.android.billingclient.api.b_2.j
          client.f.logFailure(EventFactory.failure(19, 2, notSupportedResult))
          client.c(notSupportedResult)
          return@launch notSupportedResult
        } else if (!productParamsList.isEmpty() && !client.p) {
          zzb.zzk("BillingClient", "Current client doesn't support purchases with ProductDetails.")
          val notSupportedResult = com.android.billingclient.api.b_2.l
          client.f.logFailure(EventFactory.failure(20, 2, notSupportedResult))
          client.c(notSupportedResult)
          return@launch notSupportedResult
        }

        val future: Future<*>?
        val errorReason: Int
        if (client.k) {
          val pendingPurchasesEnabled = client.l
          val alternativeBillingEnabled = client.r
          val bundle = Bundles.withString("playBillingLibraryVersion", client.b)
          val updateParams = billingFlowParams.d
          if (updateParams.d != 0) {
            bundle.putInt("prorationMode", updateParams.d)
          } else if (updateParams.c != 0) {
            bundle.putInt("prorationMode", updateParams.c)
          }
          if (!TextUtils.isEmpty(billingFlowParams.b)) {
            bundle.putString("accountId", billingFlowParams.b)
          }
          if (!TextUtils.isEmpty(billingFlowParams.c)) {
            bundle.putString("obfuscatedProfileId", billingFlowParams.c)
          }
          if (billingFlowParams.g) {
            bundle.putBoolean("isOfferPersonalizedByDeveloper", true)
          }
          if (!TextUtils.isEmpty(null)) {
            bundle.putStringArrayList("skusToReplace", ArrayList(Arrays.asList(*arrayOf<String?>(null))))
          }
          if (!TextUtils.isEmpty(billingFlowParams.d.a)) {
            bundle.putString("oldSkuPurchaseToken", billingFlowParams.d.a)
          }
          if (!TextUtils.isEmpty(null)) {
            bundle.putString("oldSkuPurchaseId", null)
          }
          if (!TextUtils.isEmpty(billingFlowParams.d.b)) {
            bundle.putString("originalExternalTransactionId", billingFlowParams.d.b)
          }
          if (!TextUtils.isEmpty(null)) {
            bundle.putString("paymentsPurchaseParams", null)
          }
          if (pendingPurchasesEnabled) {
            bundle.putBoolean("enablePendingPurchases", true)
          }
          if (alternativeBillingEnabled) {
            bundle.putBoolean("enableAlternativeBilling", true)
          }
          if (!skuDetailsList.isEmpty()) {
            val skuDetailsTokens = ArrayList<String>()
            ArrayList<String>()
            ArrayList<String>()
            ArrayList<String>()
            ArrayList<String>()
            val iterator = skuDetailsList.iterator()
            if (iterator.hasNext()) {
              iterator.next()
              throw NullPointerException()
            }
            if (!skuDetailsTokens.isEmpty()) {
              bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
            }
            if (skuDetailsList.size > 1) {
              val additionalSkus = ArrayList<String>(skuDetailsList.size - 1)
              val additionalSkuTypes = ArrayList<String>(skuDetailsList.size - 1)
              if (1 < skuDetailsList.size) {
                skuDetailsList[1]
                throw NullPointerException()
              }
              bundle.putStringArrayList("additionalSkus", additionalSkus)
              bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
            }
          } else {
            val additionalSkus = ArrayList<String>(productParamsList.size - 1)
            val additionalSkuTypes = ArrayList<String>(productParamsList.size - 1)
            val skuDetailsTokens = ArrayList<String>()
            val offerTokens = ArrayList<String>()
            val serializedDocIds = ArrayList<String>()
            for (i in 0 until productParamsList.size) {
              val params = productParamsList[i] as j3.d_2.a_2
              val details = params.a
              if (!details.f.isEmpty()) {
                skuDetailsTokens.add(details.f)
              }
              offerTokens.add(params.b)
              if (!TextUtils.isEmpty(details.g)) {
                serializedDocIds.add(details.g)
              }
              if (i > 0) {
                additionalSkus.add((productParamsList[i] as j3.d_2.a_2).a.c)
                additionalSkuTypes.add((productParamsList[i] as j3.d_2.a_2).a.d)
              }
            }
            bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens)
            if (!skuDetailsTokens.isEmpty()) {
              bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
            }
            if (!serializedDocIds.isEmpty()) {
              bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds)
            }
            if (!additionalSkus.isEmpty()) {
              bundle.putStringArrayList("additionalSkus", additionalSkus)
              bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
            }
          }
          if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.m) {
            val notSupportedResult = com.android.billingclient.api.b_2.k
            client.f.logFailure(EventFactory.failure(21, 2, notSupportedResult))
            client.c(notSupportedResult)
            return@launch notSupportedResult
          }
          if (skuDetails != null) {
            throw NullPointerException()
          }
          val hasSkuPackageName: Boolean
          if (!TextUtils.isEmpty(firstProductParams.a.b.optString("packageName"))) {
            bundle.putString("skuPackageName", firstProductParams.a.b.optString("packageName"))
            hasSkuPackageName = true
          } else {
            hasSkuPackageName = false
          }
          if (!TextUtils.isEmpty(null)) {
            bundle.putString("accountName", null)
          }
          val intent = activity.intent
          if (intent == null) {
            zzb.zzk("BillingClient", "Activity's intent is null.")
          } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
            val proxyPackage = intent.getStringExtra("PROXY_PACKAGE")
            bundle.putString("proxyPackage", proxyPackage)
            try {
              bundle.putString(
                "proxyPackageVersion",
                client.e.packageManager.getPackageInfo(proxyPackage!!, 0).versionName
              )
            } catch (e: PackageManager.NameNotFoundException) {
              bundle.putString("proxyPackageVersion", "package not found")
            }
          }
          val requestVersion = if (client.p && !productParamsList.isEmpty()) 17
          else if (client.n && hasSkuPackageName) 15
          else if (client.l) 9
          else 6
          future = client.f(i_2(client, requestVersion, productId, productType, billingFlowParams, bundle), 5000L, null, client.c)
          errorReason = 78
        } else {
          future = client.f(j3.j_2(client, productId, productType, 0), 5000L, null, client.c)
          errorReason = 80
        }

        try {
          if (future == null) {
            val failedResult = com.android.billingclient.api.b_2.g
            client.f.logFailure(EventFactory.failure(25, 2, failedResult))
            client.c(failedResult)
            return@launch failedResult
          }
          val response = future.get(5000L, TimeUnit.MILLISECONDS) as Bundle?
          val responseCode = zzb.zzb(response, "BillingClient")
          val debugMessage = zzb.zzg(response, "BillingClient")
          if (responseCode != 0) {
            zzb.zzk("BillingClient", "Unable to buy item, Error response code: $responseCode")
            val errorResult = com.android.billingclient.api.b_2.a(responseCode, debugMessage)
            client.f.logFailure(EventFactory.failure(if (response != null) 23 else errorReason, 2, errorResult))
            client.c(errorResult)
            return@launch errorResult
          }
          val buyIntent = Intent(activity, ProxyBillingActivity::class.java)
          buyIntent.putExtra("BUY_INTENT", response!!.getParcelable<PendingIntent>("BUY_INTENT"))
          activity.startActivity(buyIntent)
        } catch (e: Exception) {
          if (e is TimeoutException || e is CancellationException) {
            zzb.zzl("BillingClient", "Time out while launching billing flow. Try to reconnect", e)
            val timeoutResult = com.android.billingclient.api.b_2.h
            client.f.logFailure(EventFactory.failure(4, 2, timeoutResult))
            client.c(timeoutResult)
            return@launch timeoutResult
          }
          zzb.zzl("BillingClient", "Exception while launching billing flow. Try to reconnect", e)
          val failedResult = com.android.billingclient.api.b_2.g
          client.f.logFailure(EventFactory.failure(5, 2, failedResult))
          client.c(failedResult)
          return@launch failedResult
        }
        com.android.billingclient.api.b_2.f
      }
      // The PurchasesUpdatedListener handles the purchase itself; the result here is only logged
      Logger.debug("Purchased ended with billingResult: $result")
    }
  }

  private fun consume(purchase: Purchase) {
    val purchaseJson = purchase.c
    val purchaseToken = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"))
    if (purchaseToken == null) {
      throw IllegalArgumentException("Purchase token must be set")
    }
    val consumeParams = TokenParams(0)
    consumeParams.purchaseToken = purchaseToken
    val billingClient = this.billingClient
    val consumeListener = carbon.widget.t_2(19)
    val client = billingClient as j3.b_2
    if (!client.a()) {
      val disconnectedResult = com.android.billingclient.api.b_2.g
      client.f.logFailure(EventFactory.failure(2, 4, disconnectedResult))
      onPurchaseConsumed(disconnectedResult, consumeParams.purchaseToken)
    } else if (client.f(
        j3.j_2(client, consumeParams, consumeListener, 2),
        30000L,
        u_2(client, consumeListener, consumeParams),
        client.b()
      ) == null
    ) {
      val failedResult = client.d()
      client.f.logFailure(EventFactory.failure(25, 4, failedResult))
      onPurchaseConsumed(failedResult, consumeParams.purchaseToken)
    }
  }

  private fun queryPurchases() {
    val queryParamsBuilder = h_2.a_2()
    val productBuilder = h_2.b_2.a_2()
    productBuilder.a = "chat_gpt_credits"
    productBuilder.b = "inapp"
    val productList = listOf(h_2.b_2(productBuilder))
    if (productList.isEmpty()) {
      throw IllegalArgumentException("Product list cannot be empty.")
    }
    val productTypes = HashSet<String>()
    for (product in productList) {
      if (!"play_pass_subs".equals(product.b)) {
        productTypes.add(product.b)
      }
    }
    if (productTypes.size > 1) {
      throw IllegalArgumentException("All products should be of the same product type.")
    }
    queryParamsBuilder.a = zzaf.zzj(productList)
    val queryProductDetailsParams = h_2(queryParamsBuilder)

    val billingClient = this.billingClient
    val productDetailsListener = BillingCallbacks(this)
    val client = billingClient as j3.b_2
    if (!client.a()) {
      val disconnectedResult = com.android.billingclient.api.b_2.g
      client.f.logFailure(EventFactory.failure(2, 7, disconnectedResult))
      onProductDetailsQueried(this, disconnectedResult, ArrayList())
    } else if (!client.p) {
      zzb.zzk("BillingClient", "Querying product details is not supported.")
      val notSupportedResult = com.android.billingclient.api.b_2.l
      client.f.logFailure(EventFactory.failure(20, 7, notSupportedResult))
      onProductDetailsQueried(this, notSupportedResult, ArrayList())
    } else if (client.f(
        j3.j_2(client, queryProductDetailsParams, productDetailsListener, 1),
        30000L,
        j3.t_2(2, client, productDetailsListener),
        client.b()
      ) == null
    ) {
      val failedResult = client.d()
      client.f.logFailure(EventFactory.failure(25, 7, failedResult))
      onProductDetailsQueried(this, failedResult, ArrayList())
    }
  }

}
