/*
 * Registers the user for TTPActPayOncash in the background through coreLogic.addUser. On code
 * "100" it sends 59, so OncashHandler starts the balance inquiry. On any other result or an
 * exception it sets responseCode to the server message or a generic text and sends 93 for a toast.
 * Code 2 goes out in every case to close the dialog that code 1 opened.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.PaymentApi;

final class OncashUserAddThread extends Thread {

    private TTPActPayOncash activity;

    public OncashUserAddThread(TTPActPayOncash instance) {
        super();
        activity = instance;
    }

    @Override
    public final void run() {
        activity.responseMessage = activity.cTTPView.getResString("ttp_msg_loading_user_add");
        activity.messageHandler.sendEmptyMessage(1);
        PaymentApi result = null;
        try {
            result = activity.coreLogic.addUser();
            if (result != null && result.code.equals("100")) {
                activity.messageHandler.sendEmptyMessage(59);
                return;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            activity.messageHandler.sendEmptyMessage(2);
        }
        // Failure or error: show the server message, or a generic one
        if (result != null && result.message != null && !result.message.equals(""))
            activity.responseCode = result.message;
        else
            activity.responseCode = activity.cTTPView.getResString("ttp_msg_error_data");
        activity.messageHandler.sendEmptyMessage(93);
    }
}
