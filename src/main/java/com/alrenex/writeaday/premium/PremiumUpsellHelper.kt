package com.alrenex.writeaday.premium

import android.app.Activity
import com.alrenex.writeaday.util.Util

object PremiumUpsellHelper {

  /**
   * For actions only premium users may take. A user without premium is sent to the upsell, and
   * the caller returns without doing the action.
   */
  @JvmStatic
  fun isRedirectingToPremiumUpsellAndShouldReturnEarly(activity: Activity): Boolean {
    if (Util.isPremiumOrGodUser(activity)) return false
    PremiumUpsellActivity.launch(activity)
    return true
  }
}
