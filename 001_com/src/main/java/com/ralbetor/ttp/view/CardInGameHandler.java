/*
 * Runs UI steps for the in-game card payment screen on the thread that built the handler. Worker
 * threads post a code, and this switch shows or hides progress, shows a toast, starts the next
 * worker thread or opens the result screen. Codes that are not listed are ignored.
 */
package com.ralbetor.ttp.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class CardInGameHandler extends Handler {
	
	/**
	 * The screen whose fields the messages read. Each code expects its field to be set before the
	 * code is sent.
	 */
	private TTPActPayMyCardInGame activity;
	
	CardInGameHandler(TTPActPayMyCardInGame activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
        case 1:
            // The dialog text comes from blankField, so the sender writes that field before
            // posting 1.
            activity.progressDialog = ProgressDialog.show(activity, null, activity.blankField, true);
            break;
        case 2:
            // Handles code 2 when no dialog has been shown yet.
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            break;
        case 93:
            Toast.makeText(activity.getApplicationContext(), activity.extraInfo, Toast.LENGTH_SHORT).show();
            break;
        case 70:
        	new PayMyCardUserAddThread(activity).start();
            break;
        case 50:
            new PayMyCardPaymentThread(activity).start();
            break;
        case 51:
        	// Hand the payment result over to the result screen
        	final Bundle mBResponse = new Bundle();
        	mBResponse.putString("PayGubun", "Pay");
        	mBResponse.putString("PayType", "3");
        	mBResponse.putString("Y", "Y");
        	
            // With no response object, the result screen still opens, showing code 99 and a
            // failure message.
            if (activity.sorter == null) {
            	mBResponse.putString("RESULT_CODE", "99");
            	mBResponse.putString("RESULT_MSG", activity.cTTPView.getStringByName("ttp_msg_pay_result_failure"));
            	mBResponse.putString("Reason", activity.cTTPView.getStringByName("ttp_msg_error_data"));
            	mBResponse.putString("APP_BILLING", "Y");
            } else {
            	mBResponse.putString("RESULT_CODE", activity.sorter.code);
            	mBResponse.putString("RESULT_MSG", activity.sorter.message);
            	mBResponse.putString("Reason", activity.sorter.exceptionMessage);
            	mBResponse.putString("ORDER_NO", activity.sorter.returnValue1);
            	mBResponse.putString("APP_IN_CRCY_PRC", activity.sorter.returnValue2);
            	mBResponse.putString("APP_PARAM", activity.sorter.returnValueParam);
            	mBResponse.putString("APP_BILLING", "Y");
            }
            
            final Intent mResultIntent = activity.cTTPView.GetIntent(11);
			mResultIntent.putExtras(mBResponse);
			activity.startActivity(mResultIntent);
            // Finishing removes this screen, so back does not return to a payment that is already
            // done.
            activity.finish();
            break;
		}
	}
	
	
}
