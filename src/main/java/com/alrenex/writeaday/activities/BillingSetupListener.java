/*
 * Hands the IabResult of finished in-app billing setup, together with the MainActivity held since
 * construction, to MainActivity.handleIabSetupResult.
 */
package com.alrenex.writeaday.activities;

import androidx.appcompat.widget.t0_2;

import com.alrenex.writeaday.billing_util.IabHelper;
import com.alrenex.writeaday.billing_util.IabResult;

public final class BillingSetupListener implements t0_2.a_2, IabHelper.OnIabSetupFinishedListener {

    /**
     * Passed along as the first argument on every setup callback.
     */
    public final MainActivity activity;

    public BillingSetupListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onIabSetupFinished(IabResult iabResult) {
        MainActivity.handleIabSetupResult(this.activity, iabResult);
    }
}
