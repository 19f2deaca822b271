/*
 * Dialog button handler that closes the dialog and sends payment details, read from coreLogic
 * params, back as intent extras. It returns RESULT_OK or RESULT_CANCELED depending on the success
 * flag given at construction, then finishes the activity.
 */
package com.ralbetor.ttp.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class ResultFinishListener
  implements DialogInterface.OnClickListener
{
  private TTPActDigitalMain activity = null;
  /**
   * Fixed at construction. For example, a listener made with false reports RESULT_CANCELED even
   * though the same extras are attached.
   */
  private final boolean success;

  ResultFinishListener(TTPActDigitalMain activity, boolean success)
  {
    this.activity = activity;
    this.success = success;
  }

  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();

    // Copies the action of the intent that started the activity, as PaymentCheckTask also does.
    Intent intent = new Intent(this.activity.getIntent().getAction());
    intent.putExtra("RESULT_CODE", this.activity.coreLogic.getParam("PayResult"));
    intent.putExtra("ORDER_NO", this.activity.coreLogic.getParam("PayOrderNo"));
    intent.putExtra("APP_PARAM", this.activity.coreLogic.getParam("AppParam"));
    intent.putExtra("COUPON_SEQ", this.activity.coreLogic.getParam("CouponSeq"));
    intent.putExtra("ITEM_SEQ_ENC", this.activity.coreLogic.getParam("ItemSeqEnc"));
    intent.putExtra("ITEM_NAME", this.activity.coreLogic.getParam("ItemName"));
    if (this.success)
      this.activity.setResult(Activity.RESULT_OK, intent);
    else {
      this.activity.setResult(Activity.RESULT_CANCELED, intent);
    }
    this.activity.finish();
  }
}
