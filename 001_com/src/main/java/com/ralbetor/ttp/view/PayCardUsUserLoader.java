/*
 * Background thread that registers the user through coreLogic.requestUserAdd for
 * TTPActPayCardPaygateUs, with a loading dialog around the request. A response code of "100" posts
 * 50, which makes PayCardUsHandler start PayCardUsPaymentThread. Otherwise payParamValue gets the
 * server message if it is non-empty, or else the ttp_msg_error_data text, and 93 toasts it.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.PaymentApi;

final class PayCardUsUserLoader extends Thread {
	private TTPActPayCardPaygateUs payCardPaygateUs;

	public PayCardUsUserLoader(TTPActPayCardPaygateUs payCardPaygateUs) {
		this.payCardPaygateUs = payCardPaygateUs;
	}

	@Override
	public final void run() {
		payCardPaygateUs.payFromValue = payCardPaygateUs.cTTPView.getStringValue("ttp_msg_loading_user_add"); //$NON-NLS-1$
		payCardPaygateUs.handler.sendEmptyMessage(1);

		PaymentApi lPaymentApi = null;
		try {
			lPaymentApi = payCardPaygateUs.coreLogic.requestUserAdd();
			// A null code makes equals throw, so it ends in the catch and is handled as a failure.
			if (lPaymentApi != null && lPaymentApi.code.equals("100")) { //$NON-NLS-1$
				payCardPaygateUs.handler.sendEmptyMessage(50);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This runs on every path, including the early return after posting 50.
			payCardPaygateUs.handler.sendEmptyMessage(2);
		}

		// failure or exception: show the server message, or a generic error
		if (lPaymentApi != null && lPaymentApi.message != null && !lPaymentApi.message.equals("")) { //$NON-NLS-1$
			payCardPaygateUs.payParamValue = lPaymentApi.message;
		} else {
			payCardPaygateUs.payParamValue = payCardPaygateUs.cTTPView.getStringValue("ttp_msg_error_data");
		}

		payCardPaygateUs.handler.sendEmptyMessage(93);
	}
}
