package com.ralbetor.ttp.view;

import android.view.View;

final class PayCardPaygatePayClickListener
  implements View.OnClickListener
{
  private TTPActPayCardPaygate activity;

  PayCardPaygatePayClickListener(TTPActPayCardPaygate paramTTPActPayCardPaygate)
  {
    this.activity = paramTTPActPayCardPaygate;
  }

  public final void onClick(View paramView)
  {
    TTPActPayCardPaygate.requestPay(this.activity);
  }
}
