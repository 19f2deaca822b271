package com.ralbetor.ttp.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;

final class PayBookHandler
        extends Handler
{
  private TTPActPayBook activity;

  PayBookHandler(TTPActPayBook paramTTPActPayBook)
  {
    this.activity = paramTTPActPayBook;
  }

  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
      this.activity.progressDialog = ProgressDialog.show(this.activity, null, this.activity.payCpName, true);
      return;
    case 2:
      if (this.activity.progressDialog == null) {
        return;
      }
      this.activity.progressDialog.dismiss();
      return;
    case 50:
      new PayBookPayThread(this.activity).start();
      return;
    case 51:
    {
      Bundle localBundle = new Bundle();
      localBundle.putString("PayGubun", "Pay");
      localBundle.putString("PayType", "5");
      localBundle.putString("Y", "Y");
      if (this.activity.payResult == null)
      {
        localBundle.putString("RESULT_CODE", "99");
        localBundle.putString("RESULT_MSG", this.activity.cTTPView.getStringValue("ttp_msg_pay_result_failure"));
        localBundle.putString("Reason", this.activity.cTTPView.getStringValue("ttp_msg_error_data"));
      }
      else
      {
        localBundle.putString("RESULT_CODE", this.activity.payResult.code);
        localBundle.putString("RESULT_MSG", this.activity.payResult.message);
        localBundle.putString("Reason", this.activity.payResult.exceptionMessage);
        localBundle.putString("ORDER_NO", this.activity.payResult.returnValue1);
        localBundle.putString("APP_PARAM", this.activity.payResult.returnValueParam);
      }
      Intent localIntent = this.activity.cTTPView.GetIntent(11);
      localIntent.putExtras(localBundle);
      this.activity.startActivity(localIntent);
      this.activity.finish();
      return;
    }
    case 57:
      new PayBookLoginThread(this.activity).start();
      return;
    case 58:
      this.activity.firstTimeFlag = true;
      this.activity.cashText.setText(CoreUtil.formatWon(this.activity.extraParam));
      this.activity.loginLayout.setVisibility(8);
      this.activity.cashLayout.setVisibility(0);
      this.activity.reinquiryButton.setVisibility(0);
      if (!this.activity.saveIdCheckBox.isChecked()) return;
      this.activity.coreLogic.putPref("IDBook", this.activity.idInput.getText().toString());
      return;
    case 93:
      Toast.makeText(this.activity.getApplicationContext(), this.activity.payParam, 0).show();
      return;
    default:
      return;
    }
  }
}
