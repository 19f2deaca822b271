/*
 * Forwards every click to TTPActPayEggmoney.checkAccountInquiry for the activity passed in at
 * construction.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class EggmoneyFirstClickListener
  implements View.OnClickListener
{
  private TTPActPayEggmoney eggmoney;
  
  EggmoneyFirstClickListener(TTPActPayEggmoney paramTTPActPayEggmoney)
  {
    this.eggmoney = paramTTPActPayEggmoney;
  }

  public final void onClick(View paramView)
  {
    TTPActPayEggmoney.checkAccountInquiry(this.eggmoney);
  }
}
