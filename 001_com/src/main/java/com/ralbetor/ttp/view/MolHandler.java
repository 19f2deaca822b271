/*
 * Turns codes sent by MolUserAddThread and MolPaymentThread into work on the TTPActPayMol screen,
 * running on the looper of the thread that created it.
 */
package com.ralbetor.ttp.view;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Main-thread dispatcher for TTPActPayMol: 1 shows and 2 dismisses the progress dialog, 50 and 70
 * start the payment and user-add threads, and 93 toasts payParam.
 */
final class MolHandler extends Handler {
    private TTPActPayMol activity;

    MolHandler(TTPActPayMol p) {
        activity = p;
    }

    public final void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                // The text is payParamNewText, which each worker sets before sending 1. The dialog
                // is kept so that a later 2 can dismiss it, and a 2 with no dialog shown is
                // ignored.
                activity.progressDialog = ProgressDialog.show(activity, null, activity.payParamNewText, true);
                return;

            case 2:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    return;
                }
                return;

            case 50:
                new MolPaymentThread(activity).start();
                return;

            case 70:
                new MolUserAddThread(activity).start();
                return;

            case 93:
                // Here payParam holds the error text that MolUserAddThread wrote just before
                // sending 93.
                Toast.makeText(activity.getApplicationContext(), activity.payParam, Toast.LENGTH_SHORT).show();
                return;

            // 301 is accepted and does nothing, the same as any unknown code.
            case 301:
                return;

            default:
                return;
        }
    }
}
