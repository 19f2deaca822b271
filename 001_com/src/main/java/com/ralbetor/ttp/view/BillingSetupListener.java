/*
 * When billing setup finishes, queries the store inventory for the activity's single SKU,
 * googlePsku, and sends the answer to the activity's inventoryListener.
 */
package com.ralbetor.ttp.view;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;

import java.util.Arrays;

final class BillingSetupListener
  implements IabHelper.OnIabSetupFinishedListener
{
  private TTPActDigitalMain activity = null;

  BillingSetupListener(TTPActDigitalMain activity)
  {
    this.activity = activity;
  }

  public final void onIabSetupFinished(IabResult result) {
    // Does nothing when result.b() is false or when the activity's billingHelper has been cleared.
    if (!result.b());
    else if (this.activity.billingHelper != null) {
      String[] skuArray = new String[1];
      skuArray[0] = this.activity.googlePsku;
      this.activity.billingHelper.a(Arrays.asList(skuArray), this.activity.inventoryListener);
    }
  }
}
