/*
 * Handler for TTPActPayGameOn that worker threads post numbered messages to, so that dialogs,
 * toasts and screen changes run on the handler's thread. Codes 1 and 2 show and dismiss the
 * progress dialog. Codes 50 and 70 start the payment and user-load threads. Code 51 turns the
 * payment reply into extras for the result screen and closes this activity, and 93 toasts
 * errorMessage. Other codes are ignored.
 */
package com.ralbetor.ttp.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class GameOnHandler extends Handler {

	private TTPActPayGameOn activity;

	GameOnHandler(TTPActPayGameOn activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		Intent intent;
		Bundle extras;
		switch (msg.what) {
			case 1:
				// progressMessage holds the loading text that GameOnPayThread sets before it sends 1.
				activity.progressDialog = ProgressDialog.show(activity, null, activity.progressMessage, true);
				break;

			case 2:
				// progressDialog is only assigned in case 1, so it stays null if no 1 has been
				// handled.
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				break;

			case 50:
				GameOnPayThread gameOnPayThread = new GameOnPayThread(activity);
				gameOnPayThread.start();
				break;

			case 51:
				extras = new Bundle();
				extras.putString("PayGubun", "Pay");
				extras.putString("PayType", "3");
				extras.putString("Y", "Y");
				// dataHelper is null when GameOnPayThread got no document or hit an exception. A
				// fixed failure result with code "99" and the default error reason is sent in that
				// case.
				if (activity.dataHelper == null) {
					extras.putString("RESULT_CODE", "99");
					extras.putString("RESULT_MSG", activity.cTTPView.getStringByName("ttp_msg_pay_result_failure"));
					extras.putString("Reason", activity.cTTPView.getStringByName("ttp_msg_error_data"));
					extras.putString("APP_BILLING", "Y");
				} else {
					extras.putString("RESULT_CODE", activity.dataHelper.code);
					extras.putString("RESULT_MSG", activity.dataHelper.message);
					extras.putString("Reason", activity.dataHelper.exceptionMessage);
					extras.putString("ORDER_NO", activity.dataHelper.returnValue1);
					extras.putString("APP_IN_CRCY_PRC", activity.dataHelper.returnValue2);
					extras.putString("APP_PARAM", activity.dataHelper.returnValueParam);
					extras.putString("APP_BILLING", "Y");
				}
				intent = activity.cTTPView.GetIntent(11);
				intent.putExtras(extras);
				activity.startActivity(intent);
				// finish() runs after the result screen starts, so this payment screen is closed
				// whatever the outcome.
				activity.finish();
				break;

			case 70:
				GameOnUserLoadThread gameOnUserLoadThread = new GameOnUserLoadThread(activity);
				gameOnUserLoadThread.start();
				break;

			case 93:
				Toast.makeText(activity.getApplicationContext(), activity.errorMessage, Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
