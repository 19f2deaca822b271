/*
 * Forwards every click to TTPActPayEggmoney.checkPayment for the activity passed in at
 * construction.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class EggmoneyThirdClickListener
  implements View.OnClickListener
{
  private TTPActPayEggmoney eggmoney;
  
  EggmoneyThirdClickListener(TTPActPayEggmoney paramTTPActPayEggmoney)
  {
    this.eggmoney = paramTTPActPayEggmoney;
  }

  public final void onClick(View paramView)
  {
    TTPActPayEggmoney.checkPayment(this.eggmoney);
  }
}
