/*
 * Passes the payment library's onBack result bundle to the activity's handleMolResult with the
 * fixed code "87". requestCode is ignored.
 */
package com.ralbetor.ttp.view;

import android.os.Bundle;

import com.mol.payment.PaymentListener;

final class PaymentBackListener
  implements PaymentListener
{
  private TTPActDigitalMain activity = null;

  PaymentBackListener(TTPActDigitalMain activity)
  {
    this.activity = activity;
  }

  public final void onBack(int requestCode, Bundle resultData)
  {
    this.activity.handleMolResult(resultData, "87");
  }
}
