/*
 * Runs on the Handler's thread the message codes posted by TTPActPayCardPaygateUs's worker
 * threads. 1 shows a progress dialog with payFromValue as its text, and 2 dismisses it if one
 * exists. 50 starts PayCardUsPaymentThread, 70 starts PayCardUsUserLoader, and 93 toasts
 * payParamValue. Codes not listed do nothing.
 */
package com.ralbetor.ttp.view;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class PayCardUsHandler extends Handler {
	private TTPActPayCardPaygateUs payCardPaygateUs;

	PayCardUsHandler(TTPActPayCardPaygateUs payCardPaygateUs) {
		this.payCardPaygateUs = payCardPaygateUs;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			payCardPaygateUs.progressDialog = ProgressDialog.show(payCardPaygateUs, null, payCardPaygateUs.payFromValue, true);
			break;
		case 2:
			if (payCardPaygateUs.progressDialog != null)
				payCardPaygateUs.progressDialog.dismiss();
			break;
		case 50:
			(new PayCardUsPaymentThread(payCardPaygateUs)).start();
			break;
		case 70:
			(new PayCardUsUserLoader(payCardPaygateUs)).start();
			break;			
		case 93:
			Toast.makeText(payCardPaygateUs.getApplicationContext(), payCardPaygateUs.payParamValue, Toast.LENGTH_SHORT).show();
			break;			
		default:
			break;
		}
	}
}
