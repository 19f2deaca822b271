/*
 * Opens screen 17 from cTTPView.GetIntent, passing the localized "ttp_title_term1" text as
 * WebTitle and the first terms page address as WebUrl. The payment activity stays open underneath.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;

final class EggmoneyTerms1ClickListener
  implements View.OnClickListener
{
  private TTPActPayEggmoney eggmoney;
  
  EggmoneyTerms1ClickListener(TTPActPayEggmoney paramTTPActPayEggmoney)
  {
    this.eggmoney = paramTTPActPayEggmoney;
  }

  public final void onClick(View paramView)
  {
    Intent localIntent = this.eggmoney.cTTPView.GetIntent(17);
    localIntent.putExtra("WebTitle", this.eggmoney.getString(this.eggmoney.cTTPView.getStringIdByName("ttp_title_term1")));
    localIntent.putExtra("WebUrl", "http://m.payment.example/App/Terms1.htm");
    this.eggmoney.startActivity(localIntent);
  }
}
