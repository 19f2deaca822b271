/*
 * Registers the user for TTPActPayMyCardInGame in the background through coreLogic.addUser. A
 * result code of "100" sends 50 to the activity's handler. Any other result, or an exception, puts
 * the server message in extraInfo, or a generic text when that message is null or empty, and sends
 * 93. Code 1 goes out before the call and 2 after it in every case.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.PaymentApi;

final class PayMyCardUserAddThread extends Thread {

    private TTPActPayMyCardInGame activity;

    public PayMyCardUserAddThread(TTPActPayMyCardInGame instance) {
        super();
        activity = instance;
    }

    @Override
    public final void run() {
        activity.blankField = activity.cTTPView.getResString("ttp_msg_loading_user_add");
        activity.handler.sendEmptyMessage(1);
        PaymentApi result = null;
        try {
            result = activity.coreLogic.addUser();
            if (result != null && result.code.equals("100")) {
                activity.handler.sendEmptyMessage(50);
                return;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            activity.handler.sendEmptyMessage(2);
        }
        // Failure or error: show the server message, or a generic one
        if (result != null && result.message != null && !result.message.equals(""))
            activity.extraInfo = result.message;
        else
            activity.extraInfo = activity.cTTPView.getResString("ttp_msg_error_data");
        activity.handler.sendEmptyMessage(93);
    }
}
