/*
 * Submit-button listener for TTPActPayCardPaygateUs. Each click calls the activity's static
 * requestPay, with the activity itself as the argument.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.view.View.OnClickListener;

final class PayCardUsSubmitListener implements OnClickListener {
	private TTPActPayCardPaygateUs payCardPaygateUs;

	PayCardUsSubmitListener(TTPActPayCardPaygateUs payCardPaygateUs) {
		this.payCardPaygateUs = payCardPaygateUs;
	}

	public final void onClick(View v) {
		TTPActPayCardPaygateUs.requestPay(payCardPaygateUs);
	}
}
