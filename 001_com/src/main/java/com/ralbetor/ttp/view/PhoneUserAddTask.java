/*
 * Background thread that registers the user in two steps, registerUser and then registerNewUser
 * with the joined jumin inputs, and the second step runs only when the first returns code "100".
 * Progress and outcome go to the TTPActPayPhoneAuth messageHandler: 1 at the start, 50 when both
 * steps succeed, 2 once the try ends, and 93 after responseCode holds the failure text.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.PaymentApi;

final class PhoneUserAddTask extends Thread {
    private TTPActPayPhoneAuth activity;

    public PhoneUserAddTask(TTPActPayPhoneAuth paramTTPActPayPhoneAuth) {
        activity = paramTTPActPayPhoneAuth;
    }

    @Override
    public final void run() {
        activity.responseMessage = activity.cTTPView.getMessageText("ttp_msg_loading_user_add");
        activity.messageHandler.sendEmptyMessage(1);
        String str = null;
        PaymentApi localPaymentApi = null;
        try {
            localPaymentApi = activity.coreLogic.registerUser();
            if ((localPaymentApi != null) && localPaymentApi.code.equals("100")) {
                str = activity.juminFrontEdit.getText().toString() + activity.juminBackEdit.getText().toString() + "000000";
                // localPaymentApi is overwritten here, so a failure now reports the second step's
                // message, or the generic text if that step returned null.
                localPaymentApi = activity.coreLogic.registerNewUser("", str, "", "");
                if ((localPaymentApi != null) && localPaymentApi.code.equals("100")) {
                    activity.messageHandler.sendEmptyMessage(50);
                    return;
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            activity.messageHandler.sendEmptyMessage(2);
        }
        if ((localPaymentApi != null) && (localPaymentApi.message != null) && (!localPaymentApi.message.equals(""))) {
            activity.responseCode = localPaymentApi.message;
        } else {
            activity.responseCode = activity.cTTPView.getMessageText("ttp_msg_error_data");
        }
        activity.messageHandler.sendEmptyMessage(93);
    }
}
