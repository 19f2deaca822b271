/*
 * Turns numbered messages into UI work on the Eggmoney payment activity, on the thread that
 * created this handler. Messages 1 and 2 show and dismiss a progress dialog. Messages 50, 59 and
 * 70 start the pay, inquiry and user-add threads. Message 60 shows the inquiry balance, 51 passes
 * the pay result to screen 11 and closes this one, and 93 toasts errorMessage. The worker threads
 * fill progressMessage, tempText, dataHelper and errorMessage before posting, and these cases read
 * those fields.
 */
package com.ralbetor.ttp.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;

final class EggmoneyHandler extends Handler
{
  private TTPActPayEggmoney eggmoney;
  
  EggmoneyHandler(TTPActPayEggmoney paramTTPActPayEggmoney)
  {
    this.eggmoney = paramTTPActPayEggmoney;
  }

  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
      // The handle is kept so message 2 can dismiss it; the text is whatever the posting thread
      // stored in progressMessage just before sending 1.
      this.eggmoney.progressDialog = ProgressDialog.show(this.eggmoney, null, this.eggmoney.progressMessage, true);
      return;
    case 2:
      // The null check covers a 2 handled before any 1 has created a dialog.
      if (this.eggmoney.progressDialog != null)
      {
        this.eggmoney.progressDialog.dismiss();
        return;
      }
      break;
    case 50:
      new EggmoneyPayThread(this.eggmoney).start();
      return;
    case 51:
    {
      // Payment finished: pass the result on to the result screen
      Bundle localBundle = new Bundle();
      localBundle.putString("PayGubun", "Pay");
      localBundle.putString("PayType", "4");
      localBundle.putString("Y", "Y");
      // A null dataHelper means no result was parsed, so a fixed code "99" with failure and
      // generic error texts is sent instead, and ORDER_NO and APP_PARAM are omitted.
      if (this.eggmoney.dataHelper == null)
      {
        localBundle.putString("RESULT_CODE", "99");
        localBundle.putString("RESULT_MSG", this.eggmoney.cTTPView.getStringByName("ttp_msg_pay_result_failure"));
        localBundle.putString("Reason", this.eggmoney.cTTPView.getStringByName("ttp_msg_error_data"));
      }
      else
      {
        // Server values are copied as they are, so any of them may be null in the bundle.
        localBundle.putString("RESULT_CODE", this.eggmoney.dataHelper.code);
        localBundle.putString("RESULT_MSG", this.eggmoney.dataHelper.message);
        localBundle.putString("Reason", this.eggmoney.dataHelper.exceptionMessage);
        localBundle.putString("ORDER_NO", this.eggmoney.dataHelper.returnValue1);
        localBundle.putString("APP_PARAM", this.eggmoney.dataHelper.returnValueParam);
      }
      Intent localIntent = this.eggmoney.cTTPView.GetIntent(11);
      localIntent.putExtras(localBundle);
      this.eggmoney.startActivity(localIntent);
      // The payment screen is closed after the result screen is started.
      this.eggmoney.finish();
      return;
    }
    case 59:
      new EggmoneyInquiryThread(this.eggmoney).start();
      return;
    case 60:
      // Inquiry succeeded: show the balance and remember the ID if asked to
      this.eggmoney.inquiryDone = true;
      // tempText holds the balance string the inquiry thread stored before posting 60;
      // CoreUtil.formatWon formats it for display.
      this.eggmoney.cashText.setText(CoreUtil.formatWon(this.eggmoney.tempText));
      this.eggmoney.cashLayout.setVisibility(View.VISIBLE);
      this.eggmoney.reinquiryButton.setVisibility(View.VISIBLE);
      this.eggmoney.inquiryLayout.setVisibility(View.GONE);
      // The ID is saved under "IDEggmoney" only when inquiryType is 1 and the box is checked; the
      // reset listener reads the same key to refill the ID field.
      if ((this.eggmoney.inquiryType == 1) && (this.eggmoney.saveIdCheck.isChecked()))
      {
        this.eggmoney.coreLogic.savePref("IDEggmoney", this.eggmoney.loginId);
        return;
      }
      break;
    case 70:
      new EggmoneyUserAddThread(this.eggmoney).start();
      return;
    case 93:
      // The application context is used, not the activity.
      Toast.makeText(this.eggmoney.getApplicationContext(), this.eggmoney.errorMessage, Toast.LENGTH_SHORT).show();
      break;
    default:
      break;
    }
  }
}
