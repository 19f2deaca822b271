/*
 * Background thread that asks the payment API to send a phone authentication SMS, using inputs
 * read from the fields of a TTPActPayPhoneAuth. It reports back through that activity's
 * messageHandler and fields: 1 at the start, 62 on success, 2 whenever the try ends, and 93 once
 * responseCode holds the failure text.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.PaymentApi;

final class PhoneAuthRequestTask extends Thread {
    private TTPActPayPhoneAuth activity;

    public PhoneAuthRequestTask(TTPActPayPhoneAuth paramTTPActPayPhoneAuth) {
        activity = paramTTPActPayPhoneAuth;
    }

    @Override
    public final void run() {
        // responseMessage is written before message 1 is sent, so the new text is in place when
        // that message is handled.
        activity.responseMessage = activity.cTTPView.getMessageText("ttp_msg_loading_request_auth");
        activity.messageHandler.sendEmptyMessage(1);
        String str = null;
        PaymentApi localPaymentApi = null;
        try {
            // Both jumin inputs are joined and six zeros appended before the value is passed on.
            str = activity.juminFrontEdit.getText().toString() + activity.juminBackEdit.getText().toString() + "000000";
            localPaymentApi = PaymentApi.requestPhoneAuthSms("YOUR_API_KEY", activity.phoneView.getText().toString(), str, activity.providerSpinner.getSelectedItem().toString(), activity.cpSeq, activity.price);
            // Only code "100" counts as success; a null code throws here, is caught, and ends on
            // the failure path.
            if ((localPaymentApi != null) && localPaymentApi.code.equals("100")) {
                activity.messageHandler.sendEmptyMessage(62);
                activity.coreLogic.storeValue("ServerInfo", localPaymentApi.returnValue1);
                return;
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            activity.messageHandler.sendEmptyMessage(2);
        }
        // The server's own message is preferred; a null result, or a null or empty message, falls
        // back to the ttp_msg_error_data text.
        if ((localPaymentApi != null) && (localPaymentApi.message != null) && (!localPaymentApi.message.equals(""))) {
            activity.responseCode = localPaymentApi.message;
        } else {
            activity.responseCode = activity.cTTPView.getMessageText("ttp_msg_error_data");
        }
        activity.messageHandler.sendEmptyMessage(93);
    }
}
