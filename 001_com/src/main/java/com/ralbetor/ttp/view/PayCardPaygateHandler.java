/*
 * Runs on the Handler's thread the message codes posted by TTPActPayCardPaygate's worker threads.
 * 1 shows an indeterminate progress dialog with payCpNameValue as its text, and 2 dismisses it. 50
 * starts PayCardPaymentThread and 70 starts PayCardUserLoader. 93 shows payParamValue as a short
 * toast.
 */
package com.ralbetor.ttp.view;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class PayCardPaygateHandler extends Handler {
    private TTPActPayCardPaygate payCardPaygate;

    PayCardPaygateHandler(TTPActPayCardPaygate payCardPaygate) {
        this.payCardPaygate = payCardPaygate;
    }

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
        case 1:
            payCardPaygate.progressDialog = ProgressDialog.show(payCardPaygate, null, payCardPaygate.payCpNameValue, true);
            break;

        case 2:
			// The null check lets a 2 that arrives before any 1 pass without error.
			if (payCardPaygate.progressDialog != null)
                payCardPaygate.progressDialog.dismiss();

			break;

        case 50:
			(new PayCardPaymentThread(payCardPaygate)).start();

			break;

        case 70:
			(new PayCardUserLoader(payCardPaygate)).start();

			break;

        case 93:
			Toast.makeText(payCardPaygate.getApplicationContext(), payCardPaygate.payParamValue, Toast.LENGTH_SHORT).show();

			break;

		// Codes not listed above are ignored.
		default:
			break;
		}
	}
}
