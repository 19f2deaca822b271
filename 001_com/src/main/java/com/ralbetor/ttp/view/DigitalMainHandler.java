/*
 * Handles message codes from the digital store screen's worker threads on the thread that built
 * the handler. Codes either change the UI, call a screen method, or start a new worker thread, so
 * a flow moves on as each thread posts its next code. Handlers read and write the screen's fields
 * directly. Codes not in the switch are ignored.
 */
package com.ralbetor.ttp.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Handles work on the thread that created it. Worker threads post codes here for UI changes, and
 * some codes start further worker threads. Start: 109 StartupThread, 110 register (ConfigLoadThread),
 * then 126 reuse-gift dialog, 120 coupon dialog, or 128 the store route (DigitalMainRequestThread),
 * 123 pay methods, 124 item, 125 pay method choice.
 */
final class DigitalMainHandler extends Handler {
	/**
	 * The screen whose fields the codes read. Senders must set progressMessage or errorMessage
	 * before they post 1, 94 or 90.
	 */
	TTPActDigitalMain activity;
	
	DigitalMainHandler(TTPActDigitalMain activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
            activity.progressDialog = ProgressDialog.show(activity, null, activity.progressMessage, true);
            break;
        case 2:
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            break;
        // Shows the success toast and then enables the auth number input so the user can type into
        // it.
        case 62:
            Toast.makeText(activity.getApplicationContext(), activity.cTTPView.getStringByName("ttp_msg_pay_request_auth_sucess"), Toast.LENGTH_SHORT).show();
            activity.authNoInput.setEnabled(true);
            break;
        case 51:
        	// Hand the payment result over to the result screen
        	final Bundle response = new Bundle();
        	response.putString("PayGubun", "Pay");
        	response.putString("PayType", "1");
        	response.putString("Y", "Y");
        	
            // Without an order result, the screen still opens with code 99 and a failure message.
            // Only a present result stores authTempTwo, encrypted under "Jumin2".
            if (activity.orderResult == null) {
            	response.putString("RESULT_CODE", "99");
            	response.putString("RESULT_MSG", activity.cTTPView.getStringByName("ttp_msg_pay_result_failure"));
            	response.putString("Reason", activity.cTTPView.getStringByName("ttp_msg_error_data"));
            } else {
            	response.putString("RESULT_CODE", activity.orderResult.code);
            	response.putString("RESULT_MSG", activity.orderResult.message);
            	response.putString("Reason", activity.orderResult.exceptionMessage);
            	response.putString("ORDER_NO", activity.orderResult.returnValue1);
            	response.putString("APP_PARAM", activity.orderResult.returnValueParam);
            	activity.coreLogic.saveEncryptedPref("Jumin2", activity.authTempTwo);
            }
            
            // payDialog is dismissed on every path, so it must already exist when 51 is posted.
            activity.payDialog.dismiss();
            
            final Intent mResultIntent = activity.cTTPView.GetIntent(11);
			mResultIntent.putExtras(response);
			// The result screen is started for a result with request code 7. Unlike the in-game
			// card handler, this screen is not finished here.
			activity.startActivityForResult(mResultIntent, 7);
            break;
        case 94:
        	Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_SHORT).show();
            break;
        case 90:
            activity.emptyMessage.setText(activity.errorMessage);
            activity.showEmptyState();
            break;
        // Codes 130, 131, 125 and 132 call screen methods directly on this thread instead of
        // starting a worker thread.
        case 130:
            activity.molWalletPay();
            break;
        case 131:
            activity.molCarrierBilling();
            break;
        case 128:
            new DigitalMainRequestThread(activity).start();
            break;
        case 129:
            new MolstoreThread(activity).start();
            break;
        case 125:
            activity.selectPayMethod();
            break;
        case 120:
        	new CouponThread(activity).start();
            break;
        case 121:
        	new PaymentModeThread(activity).start();
            break;
        case 122:
            // Google Play services is unavailable: show its error dialog
            final AlertDialog errorDialog = (AlertDialog) GooglePlayServicesUtil.getErrorDialog(activity.playServicesStatus, activity, 0);
            errorDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new ActivityFinishClickListener(this));
            errorDialog.setOnCancelListener(new DialogCancelListener(this));
            errorDialog.show();
            break;
        case 123:
        	new FetchPayMethodThread(activity).start();
            break;
        case 124:
        	new PayInfoThread(activity).start();
            break;
        // Codes 50 and 56 both start a PaymentRequestThread.
        case 50:
        	new PaymentRequestThread(activity).start();
            break;
        case 110:
        	new ConfigLoadThread(activity).start();
            break;
        case 132:
        	activity.requestPayment();
            break;
        case 56:
        	new PaymentRequestThread(activity).start();
            break;
        case 55:
        	new AuthRequestThread(activity).start();
            break;
		// Each 109 creates a new StartupThread, so posting 109 twice runs two of them.
		case 109:
			StartupThread startupThread = new StartupThread(activity);
			startupThread.start();
			break;
		case 126:
			GiftDialogThread showGiftDialog = new GiftDialogThread(activity);
			showGiftDialog.start();
			break;
		}
	}
}
