/*
 * Background thread that calls coreLogic.requestUserAdd for TTPActPayBook, with messages 1 and 2
 * posted to the activity's handler around the request. A response code of "100" posts 57. A null
 * response, any other code or an exception stores an error text in payParamValue and posts 93.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.PaymentApi;

final class PayBookUserLoader extends Thread {
	private TTPActPayBook payBook;

	public PayBookUserLoader(TTPActPayBook payBook) {
		this.payBook = payBook;
	}

	@Override
	public final void run() {
		payBook.payFromValue = payBook.cTTPView.getStringValue("ttp_msg_loading_user_add"); //$NON-NLS-1$
		payBook.handler.sendEmptyMessage(1);

		PaymentApi lPaymentApi = null;
		try {
			lPaymentApi = payBook.coreLogic.requestUserAdd();
			// A null code makes equals throw, so that case ends in the catch and is treated as a
			// failure.
			if (lPaymentApi != null && lPaymentApi.code.equals("100")) { //$NON-NLS-1$
				payBook.handler.sendEmptyMessage(57);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This runs on every path, including the early return after 57.
			payBook.handler.sendEmptyMessage(2);
		}

		// failure or exception: show the server message, or a generic error
		if (lPaymentApi != null && lPaymentApi.message != null && !lPaymentApi.message.equals("")) { //$NON-NLS-1$
			payBook.payParamValue = lPaymentApi.message;
		} else {
			payBook.payParamValue = payBook.cTTPView.getStringValue("ttp_msg_error_data"); //$NON-NLS-1$
		}

		payBook.handler.sendEmptyMessage(93);
	}
}
