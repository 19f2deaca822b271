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
    this.activity.loginLayout.setVisibility(0);
    this.activity.cashLayout.setVisibility(8);
    this.activity.reinquiryButton.setVisibility(8);
    this.activity.idEdit.setText(this.activity.coreLogic.getValue("IDBook"));
  }
}
