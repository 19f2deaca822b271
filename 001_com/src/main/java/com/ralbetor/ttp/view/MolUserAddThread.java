/*
 * Registers the user off the main thread through coreLogic.addUser and reports to MolHandler. Code
 * 100 sends 50, which starts MolPaymentThread. A null reply, any other code or an exception stores
 * an error text in payParam and sends 93.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.PaymentApi;

final class MolUserAddThread extends Thread {
    private TTPActPayMol activity;

    public MolUserAddThread(TTPActPayMol p) {
        activity = p;
    }

    @Override
    public final void run() {
        activity.payParamNewText = activity.cTTPView.getResString("ttp_msg_loading_user_add");
        activity.handler.sendEmptyMessage(1);
        PaymentApi response = null;
        try {
            response = activity.coreLogic.addUser();
            if (response != null && response.code.equals("100")) {
                activity.handler.sendEmptyMessage(50);
                // The return skips the error path, but finally still sends 2 after 50.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.handler.sendEmptyMessage(2);
        }

        // Failure or exception: show the server message, or a generic error
        if (response == null || response.message == null || response.message.equals("")) {
            activity.payParam = activity.cTTPView.getResString("ttp_msg_error_data");
        } else {
            activity.payParam = response.message;
        }
        // The handler shows payParam as a short toast.
        activity.handler.sendEmptyMessage(93);
    }
}
