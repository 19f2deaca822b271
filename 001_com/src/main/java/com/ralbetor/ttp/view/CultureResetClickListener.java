/*
 * Undoes a successful login's display: it clears the inquiry flag, balance, ID and password, then
 * shows the login layout and hides the balance and reinquiry views.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class CultureResetClickListener implements View.OnClickListener
{
  private TTPActPayCulture activity;

  CultureResetClickListener(TTPActPayCulture paramTTPActPayCulture)
  {
    this.activity = paramTTPActPayCulture;
  }

  public final void onClick(View paramView)
  {
    this.activity.inquiryDone = false;
    this.activity.extraParam = "";
    this.activity.idInput.setText("");
    this.activity.passwordInput.setText("");
    this.activity.loginLayout.setVisibility(View.VISIBLE);
    this.activity.cashLayout.setVisibility(View.GONE);
    this.activity.reinquiryButton.setVisibility(View.GONE);
    // The ID field is then refilled from "IDCulture", so a saved ID survives the reset.
    this.activity.idInput.setText(this.activity.coreLogic.getValue("IDCulture"));
  }
}
