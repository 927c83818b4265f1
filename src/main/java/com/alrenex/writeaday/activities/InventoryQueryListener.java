/*
 * Forwards the result and inventory of a finished in-app billing inventory query to the static
 * MainActivity.handleInventoryResult, keeping no activity reference of its own.
 */
package com.alrenex.writeaday.activities;

import com.alrenex.writeaday.billing_util.IabHelper;
import com.alrenex.writeaday.billing_util.IabResult;
import com.alrenex.writeaday.billing_util.Inventory;

public final class InventoryQueryListener implements IabHelper.QueryInventoryFinishedListener {

    @Override
    public final void onQueryInventoryFinished(IabResult iabResult, Inventory inventory) {
        MainActivity.handleInventoryResult(iabResult, inventory);
    }
}
