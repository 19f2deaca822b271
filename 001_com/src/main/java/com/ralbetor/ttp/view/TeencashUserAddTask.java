/*
 * Background thread that registers the user through coreLogic.registerUser for a
 * TTPActPayTeencash. On code "100" it sends 59, which makes the handler start TeencashInquiryTask.
 * On any other code, a null result or an exception, it sets cpName to the server message or the
 * ttp_msg_error_data text and sends 93. Message 2 is sent whenever the try ends.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.PaymentApi;

final class TeencashUserAddTask extends Thread {
    private TTPActPayTeencash activity;

    public TeencashUserAddTask(TTPActPayTeencash paramTTPActPayTeencash) {
        activity = paramTTPActPayTeencash;
    }

    @Override
    public final void run() {
        activity.priceTypeValue = activity.cTTPView.getMessageText("ttp_msg_loading_user_add");
        activity.handler.sendEmptyMessage(1);
        PaymentApi localPaymentApi = null;
        try {
            localPaymentApi = activity.coreLogic.registerUser();
            if ((localPaymentApi != null) && localPaymentApi.code.equals("100")) {
                activity.handler.sendEmptyMessage(59);
                return;
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            activity.handler.sendEmptyMessage(2);
        }
        if ((localPaymentApi != null) && (localPaymentApi.message != null) && (!localPaymentApi.message.equals(""))) {
            activity.cpName = localPaymentApi.message;
        } else {
            activity.cpName = activity.cTTPView.getMessageText("ttp_msg_error_data");
        }
        activity.handler.sendEmptyMessage(93);
    }
}
