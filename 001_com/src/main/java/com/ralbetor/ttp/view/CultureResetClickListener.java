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
    this.activity.loginLayout.setVisibility(0);
    this.activity.cashLayout.setVisibility(8);
    this.activity.reinquiryButton.setVisibility(8);
    this.activity.idInput.setText(this.activity.coreLogic.getValue("IDCulture"));
  }
}
