/*
 * Click handler that turns off the phone and gift payment options and saves every payment setting
 * under the "BS" key. It then closes the pay dialog and continues with startJuminAuth.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class CancelSecondListener
  implements View.OnClickListener
{
  private TTPActDigitalMain activity = null;

  CancelSecondListener(TTPActDigitalMain activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v)
  {
    // Unlike the cancel-both handler, this clears usePayGift and leaves usePayCard as it was.
    this.activity.usePayPhone = "N";
    this.activity.usePayGift = "N";
    this.activity.coreLogic.saveAppSettings("BS", this.activity.usePayPhone, this.activity.usePayGift, this.activity.payPhoneFlag, this.activity.payMethodTemp, this.activity.payCardFlag, this.activity.payGiftFlag, this.activity.payOtherFlag, this.activity.payTextTemp, this.activity.payExtraTemp, this.activity.usePayPaypal, this.activity.usePayCard, this.activity.usePayCardGlobal, this.activity.usePayMol, this.activity.usePayMolCoupon, this.activity.usePayCherry, this.activity.usePayMycard, this.activity.usePayMycardIngame, this.activity.usePayGudang, this.activity.usePayGameon, this.activity.usePayUnipin, this.activity.appParam, this.activity.countryCode, this.activity.paramValue, this.activity.savedItemFlag);
    // The order is save, dismiss, then startJuminAuth, so the stored settings already hold "N"
    // when the next step begins.
    this.activity.payDialog.dismiss();
    this.activity.startJuminAuth();
  }
}
