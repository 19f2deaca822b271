/*
 * After the purchase flow, finishes the activity if billingHelper is null, if result.c() is true,
 * or if isPurchaseValid rejects the purchase. Otherwise it passes the purchase and consumeListener
 * to billingHelper.a. Any exception is caught and ignored.
 */
package com.ralbetor.ttp.view;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Purchase;

final class PurchaseResultListener
  implements IabHelper.OnIabPurchaseFinishedListener
{
  private TTPActDigitalMain activity = null;

  PurchaseResultListener(TTPActDigitalMain activity)
  {
    this.activity = activity;
  }

  public final void onIabPurchaseFinished(IabResult result, Purchase purchase) {
    try {
      // Set before the checks, so it is true on the finish paths as well.
      this.activity.purchaseInProgress = true;
      if (this.activity.billingHelper == null)
        this.activity.finish();
      else if (result.c())
        this.activity.finish();
      else if (!this.activity.isPurchaseValid(purchase))
        this.activity.finish();
      else
        this.activity.billingHelper.a(purchase, this.activity.consumeListener);
    }
    catch (Exception localException) {
    }
  }
}
