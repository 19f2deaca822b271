/*
 * Undoes a finished inquiry. It clears inquiryDone, hides the balance and re-inquiry button, and
 * shows the inquiry form again. It empties the stored ID, password and gift number along with
 * their inputs. It then refills the ID input from the "IDEggmoney" preference that handler case 60
 * may have saved.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class EggmoneyResetClickListener
  implements View.OnClickListener
{
  private TTPActPayEggmoney eggmoney;
  
  EggmoneyResetClickListener(TTPActPayEggmoney paramTTPActPayEggmoney)
  {
    this.eggmoney = paramTTPActPayEggmoney;
  }

  public final void onClick(View paramView)
  {
    this.eggmoney.inquiryDone = false;
    this.eggmoney.cashLayout.setVisibility(View.GONE);
    this.eggmoney.reinquiryButton.setVisibility(View.GONE);
    this.eggmoney.inquiryLayout.setVisibility(View.VISIBLE);
    this.eggmoney.loginId = "";
    this.eggmoney.loginPassword = "";
    this.eggmoney.giftNo = "";
    this.eggmoney.idInput.setText(this.eggmoney.coreLogic.getPref("IDEggmoney"));
    this.eggmoney.passwordInput.setText("");
    this.eggmoney.giftNoInput.setText("");
  }
}
