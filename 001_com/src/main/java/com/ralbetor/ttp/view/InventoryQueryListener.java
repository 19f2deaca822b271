/*
 * Handles the inventory answer for googlePsku. It stores that SKU's price as a bare number string
 * in googleTempKey, then consumes any existing purchase of the SKU through consumeListener. When
 * no purchase is found and retryCount is exactly 2, it sends message 121 to payHandler.
 */
package com.ralbetor.ttp.view;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Inventory;
import com.android.vending.billing.Purchase;
import com.android.vending.billing.SkuDetails;

final class InventoryQueryListener
  implements IabHelper.QueryInventoryFinishedListener
{
  private TTPActDigitalMain activity = null;

  InventoryQueryListener(TTPActDigitalMain activity)
  {
    this.activity = activity;
  }

  public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {
    // Stops if the billing helper has been cleared or if result.c() is true.
    if (this.activity.billingHelper == null)
      return;
    if (result.c())
      return;
    SkuDetails sp = inventory.a(this.activity.googlePsku);
    if (sp != null) {
      // Strip the currency sign and thousands separators from the price
      this.activity.googleTempKey = sp.b();
      this.activity.googleTempKey = this.activity.googleTempKey.replaceAll("[\u20a9]", "");
      this.activity.googleTempKey = this.activity.googleTempKey.replaceAll(",", "");
    }
    // Consuming returns early, so message 121 is never sent when a purchase was found.
    Purchase purchase = inventory.b(this.activity.googlePsku);
    if (purchase != null)
    {
      this.activity.billingHelper.a(purchase, this.activity.consumeListener);
      return;
    }

    // Only a count of exactly 2 sends the message; any other value does nothing here.
    if (this.activity.retryCount == 2) {
      this.activity.payHandler.sendEmptyMessage(121);
    }
  }
}
