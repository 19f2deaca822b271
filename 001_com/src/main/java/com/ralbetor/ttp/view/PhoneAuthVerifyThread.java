package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.PaymentApi;

/**
 * Checks the SMS code typed into authNoEdit. On code "100" it keeps returnValue2 as responseData and
 * sends 70.
 */
final class PhoneAuthVerifyThread extends Thread {
    private TTPActPayPhoneAuth auth;

    public PhoneAuthVerifyThread(TTPActPayPhoneAuth p) {
        auth = p;
    }

    @Override
    public final void run() {

        auth.responseMessage = auth.cTTPView.getResString("ttp_msg_loading_auth_verify");
        auth.messageHandler.sendEmptyMessage(1);

        PaymentApi response = null;
        try {
            response = PaymentApi.verifyPhoneAuthSms("YOUR_APP_KEY", auth.coreLogic.getValue("ServerInfo"), auth.authNoEdit.getText().toString());
            if (response != null && response.code.equals("100")) {
                // PhoneAuthPaymentThread passes responseData as the last argument to step3Payment, so
                // it is set before 70.
                auth.responseData = response.returnValue2;
                auth.messageHandler.sendEmptyMessage(70);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            auth.messageHandler.sendEmptyMessage(2);
        }

        // Failure or exception: show the server message, or a generic error
        if (response == null || response.message == null || response.message.equals("")) {
            auth.responseCode = auth.cTTPView.getResString("ttp_msg_error_data");
        } else {
            auth.responseCode = response.message;
        }
        // The handler is sent 93 with responseCode set as the message to show.
        auth.messageHandler.sendEmptyMessage(93);
    }
}
