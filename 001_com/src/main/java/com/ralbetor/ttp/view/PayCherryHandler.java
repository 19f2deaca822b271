/*
 * Runs on the Handler's thread the message codes for TTPActPayCherry. 1 shows a progress dialog
 * with payFromValue, and 2 dismisses it if it exists. 50 starts CherryPayThread, 70 starts
 * CherryUserAddThread, and 93 toasts payParamValue. Code 301 and every unlisted code do nothing.
 */
package com.ralbetor.ttp.view;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class PayCherryHandler extends Handler {
	private TTPActPayCherry payCherry;

	PayCherryHandler(TTPActPayCherry payCherry) {
		this.payCherry = payCherry;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			payCherry.progressDialog = ProgressDialog.show(payCherry, null, payCherry.payFromValue, true);
			break;
		case 2:
			if (payCherry.progressDialog != null)
				payCherry.progressDialog.dismiss();
			break;
		case 301:
			break;
		case 50:
			(new CherryPayThread(payCherry)).start();
			break;
		case 70:
			(new CherryUserAddThread(payCherry)).start();
			break;			
		case 93:
			Toast.makeText(payCherry.getApplicationContext(), payCherry.payParamValue, Toast.LENGTH_SHORT).show();
			break;			
		default:
			break;
		}
	}
}
