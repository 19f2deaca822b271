/*
 * Returns the screen to its login state: it clears the inquiry flag, balance, ID and password,
 * shows the login layout and hides the balance and reinquiry views.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class PayBookResetClickListener implements View.OnClickListener
{
  private TTPActPayBook activity;

  PayBookResetClickListener(TTPActPayBook paramTTPActPayBook)
  {
    this.activity = paramTTPActPayBook;
  }

  public final void onClick(View paramView)
  {
    this.activity.inquired = false;
    this.activity.payParamNew = "";
    this.activity.idEdit.setText("");
    this.activity.passwordEdit.setText("");
    this.activity.loginLayout.setVisibility(View.VISIBLE);
    this.activity.cashLayout.setVisibility(View.GONE);
    this.activity.reinquiryButton.setVisibility(View.GONE);
    // The ID field is refilled from "IDBook", so a saved ID survives the reset.
    this.activity.idEdit.setText(this.activity.coreLogic.getValue("IDBook"));
  }
}
