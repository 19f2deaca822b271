/*
 * Background thread that registers the user through coreLogic.requestUserAdd for
 * TTPActPayCardPaygate, with a loading dialog around the request. A response code of "100" posts
 * 50, which makes PayCardPaygateHandler start PayCardPaymentThread. A null response, another code
 * or an exception sets payParamValue to the non-empty server message, or else to the
 * ttp_msg_error_data text, and 93 toasts it.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.PaymentApi;

final class PayCardUserLoader extends Thread {
    private TTPActPayCardPaygate payCardPaygate;

    public PayCardUserLoader(TTPActPayCardPaygate payCardPaygate) {
        this.payCardPaygate = payCardPaygate;
	}

	@Override
	public final void run() {
        // The dialog text is set in payCpNameValue because that is the field PayCardPaygateHandler
        // shows for message 1.
        payCardPaygate.payCpNameValue = payCardPaygate.cTTPView.getStringValue("ttp_msg_loading_user_add"); //$NON-NLS-1$
        payCardPaygate.handler.sendEmptyMessage(1);

		PaymentApi lPaymentApi = null;
		try {
			lPaymentApi = payCardPaygate.coreLogic.requestUserAdd();
			if (lPaymentApi != null && lPaymentApi.code.equals("100")) { //$NON-NLS-1$
                payCardPaygate.handler.sendEmptyMessage(50);
                return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            // This runs on every path, including the early return after posting 50.
            payCardPaygate.handler.sendEmptyMessage(2);
		}

		// failure or exception: show the server message, or a generic error
		if (lPaymentApi != null && lPaymentApi.message != null && !lPaymentApi.message.equals("")) { //$NON-NLS-1$
            payCardPaygate.payParamValue = lPaymentApi.message;
		} else {
            payCardPaygate.payParamValue = payCardPaygate.cTTPView.getStringValue("ttp_msg_error_data");
		}

        payCardPaygate.handler.sendEmptyMessage(93);
	}
}
