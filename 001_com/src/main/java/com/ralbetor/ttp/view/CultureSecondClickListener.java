/*
 * Click listener that passes every click to the static TTPActPayCulture.checkPayment with the
 * activity it was built with.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class CultureSecondClickListener implements View.OnClickListener
{
  private TTPActPayCulture activity;

  CultureSecondClickListener(TTPActPayCulture paramTTPActPayCulture)
  {
    this.activity = paramTTPActPayCulture;
  }

  public final void onClick(View paramView)
  {
    TTPActPayCulture.checkPayment(this.activity);
  }
}
