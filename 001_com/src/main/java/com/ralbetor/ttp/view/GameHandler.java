/*
 * Turns numbered messages into UI work on the game payment activity, on the thread that created
 * this handler. Messages 1 and 2 show and dismiss a progress dialog. Messages 50, 59 and 70 start
 * the pay, inquiry and user-add threads. Message 60 shows the balance, 51 sends the pay result to
 * screen 11 and closes this screen, and 93 toasts errorMessage. Posting code fills
 * progressMessage, tempText, dataHelper and errorMessage first.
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

final class GameHandler extends Handler
{
  private TTPActPayGame game;
  
  GameHandler(TTPActPayGame paramTTPActPayGame)
  {
    this.game = paramTTPActPayGame;
  }

  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
      // The handle is kept for message 2; the text comes from progressMessage as set just before 1
      // was posted.
      this.game.progressDialog = ProgressDialog.show(this.game, null, this.game.progressMessage, true);
      return;
    case 2:
      if (this.game.progressDialog != null)
      {
        this.game.progressDialog.dismiss();
        return;
      }
      break;
    case 50:
      new GamePayThread(this.game).start();
      return;
    case 51:
    {
      // Payment finished: pass the result on to the result screen
      Bundle localBundle = new Bundle();
      localBundle.putString("PayGubun", "Pay");
      localBundle.putString("PayType", "4");
      localBundle.putString("Y", "Y");
      // With no parsed result, a fixed code "99" and failure texts are sent, and ORDER_NO and
      // APP_PARAM are left out.
      if (this.game.dataHelper == null)
      {
        localBundle.putString("RESULT_CODE", "99");
        localBundle.putString("RESULT_MSG", this.game.cTTPView.getStringByName("ttp_msg_pay_result_failure"));
        localBundle.putString("Reason", this.game.cTTPView.getStringByName("ttp_msg_error_data"));
      }
      else
      {
        localBundle.putString("RESULT_CODE", this.game.dataHelper.code);
        localBundle.putString("RESULT_MSG", this.game.dataHelper.message);
        localBundle.putString("Reason", this.game.dataHelper.exceptionMessage);
        localBundle.putString("ORDER_NO", this.game.dataHelper.returnValue1);
        localBundle.putString("APP_PARAM", this.game.dataHelper.returnValueParam);
      }
      Intent localIntent = this.game.cTTPView.GetIntent(11);
      localIntent.putExtras(localBundle);
      this.game.startActivity(localIntent);
      // The game payment screen closes once the result screen has been started.
      this.game.finish();
      return;
    }
    case 59:
      new GameInquiryThread(this.game).start();
      return;
    case 60:
      // Inquiry succeeded: show the balance
      this.game.inquiryDone = true;
      // tempText is expected to hold the balance string placed there before 60 was posted.
      this.game.cashText.setText(CoreUtil.formatWon(this.game.tempText));
      this.game.cashLayout.setVisibility(View.VISIBLE);
      this.game.inquiryGiftButton.setVisibility(View.GONE);
      this.game.reinquiryButton.setVisibility(View.VISIBLE);
      this.game.inquiryLayout.setVisibility(View.GONE);
      return;
    case 70:
      new GameUserAddThread(this.game).start();
      return;
    case 93:
      // The application context is used, not the activity.
      Toast.makeText(this.game.getApplicationContext(), this.game.errorMessage, Toast.LENGTH_SHORT).show();
      break;
    default:
      break;
    }
  }
}
