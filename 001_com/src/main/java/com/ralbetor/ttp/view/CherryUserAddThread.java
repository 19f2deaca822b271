/*
 * Adds a user through the core logic off the UI thread and reports to the activity's handler. Code
 * "100" posts 50; any other result, a null result or an exception posts 93 with the server message
 * or a generic error text. Message 2 follows 1 on every path.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.PaymentApi;

final class CherryUserAddThread extends Thread {
    private TTPActPayCherry activity;

    public CherryUserAddThread(TTPActPayCherry paramTTPActPayCherry) {
        this.activity = paramTTPActPayCherry;
    }

    public final void run() {
        this.activity.payFromValue = this.activity.cTTPView.getText("ttp_msg_loading_user_add");
        this.activity.handler.sendEmptyMessage(1);

        PaymentApi localPaymentApi = null;
        try {
            localPaymentApi = this.activity.coreLogic.addUser();

            if ((localPaymentApi != null) && (localPaymentApi.code.equals("100"))) {
                this.activity.handler.sendEmptyMessage(50);
                // The return still runs the finally block, so 2 is posted after 50 and the failure
                // block below is skipped.
                return;
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        finally
        {
            this.activity.handler.sendEmptyMessage(2);
        }

        // Failure: show the server message or a generic error
        if ((localPaymentApi != null) && (localPaymentApi.message != null) && (!localPaymentApi.message.equals(""))) {
            this.activity.payParamValue = localPaymentApi.message;
        } else {
            this.activity.payParamValue = this.activity.cTTPView.getText("ttp_msg_error_data");
        }
        this.activity.handler.sendEmptyMessage(93);
    }
}
