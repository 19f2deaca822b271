/*
 * Forwards each click on its view to TTPActPayCardPaygate.requestPay for the activity passed in at
 * construction.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class PayCardPaygatePayClickListener
  implements View.OnClickListener
{
  private TTPActPayCardPaygate activity;

  PayCardPaygatePayClickListener(TTPActPayCardPaygate activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v)
  {
    TTPActPayCardPaygate.requestPay(this.activity);
  }
}
