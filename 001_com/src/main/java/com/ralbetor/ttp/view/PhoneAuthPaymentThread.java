/*
 * Sends the phone-auth payment request through PaymentApi.step3Payment off the main thread,
 * passing the screen's item fields and the responseData kept by the SMS check, and stores the
 * reply in coreHelper.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.PaymentApi;

final class PhoneAuthPaymentThread extends Thread {
    private TTPActPayPhoneAuth auth;

    public PhoneAuthPaymentThread(TTPActPayPhoneAuth p) {
        auth = p;
    }

    @Override
    public final void run() {

        auth.responseMessage = auth.cTTPView.getResString("ttp_msg_loading_pay");
        auth.messageHandler.sendEmptyMessage(1);

        try {
            auth.coreHelper = PaymentApi.step3Payment(
                    auth.coreLogic.getEncryptKey(),
                    auth.coreLogic.getAppKey(),
                    auth.cpSeq,
                    auth.itemSeq,
                    auth.price,
                    auth.currency,
                    auth.countryCode,
                    auth.appParam,
                    auth.digitalCode,
                    auth.digitalName,
                    auth.coreLogic.getValue("ServerInfo"),
                    auth.responseData);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            auth.messageHandler.sendEmptyMessage(2);
        }

        // 51 is sent on every path, after 2. After an exception coreHelper is not reassigned and
        // keeps its previous value.
        auth.messageHandler.sendEmptyMessage(51);
    }
}
