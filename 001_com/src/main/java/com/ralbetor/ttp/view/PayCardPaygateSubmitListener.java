/*
 * Submit-button listener for TTPActPayCardPaygate. Each click is passed to the activity's static
 * requestPay, with the activity as the argument.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.view.View.OnClickListener;

final class PayCardPaygateSubmitListener implements OnClickListener {
    private TTPActPayCardPaygate payCardPaygate;

	PayCardPaygateSubmitListener(TTPActPayCardPaygate payCardPaygate) {
        this.payCardPaygate = payCardPaygate;
	}

	public final void onClick(View v) {
		TTPActPayCardPaygate.requestPay(payCardPaygate);
	}
}
