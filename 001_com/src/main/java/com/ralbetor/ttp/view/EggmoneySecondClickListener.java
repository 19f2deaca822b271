/*
 * Forwards every click to TTPActPayEggmoney.checkGiftInquiry for the activity passed in at
 * construction.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class EggmoneySecondClickListener
  implements View.OnClickListener
{
  private TTPActPayEggmoney eggmoney;
  
  EggmoneySecondClickListener(TTPActPayEggmoney paramTTPActPayEggmoney)
  {
    this.eggmoney = paramTTPActPayEggmoney;
  }

  public final void onClick(View paramView)
  {
    TTPActPayEggmoney.checkGiftInquiry(this.eggmoney);
  }
}
