/*
 * Dispatches message codes for TTPActPayPayletterPhone. Code 1 opens a progress dialog showing
 * responseMessage and 2 dismisses it. Code 50 starts PayPayletterPhonePayThread, 70 starts
 * PayPayletterPhoneUserAddThread and 93 shows responseCode as a toast. Any other code is ignored.
 * The dialog is kept in the activity's progressDialog field, which lets code 2 close the one that
 * code 1 opened.
 */
package com.ralbetor.ttp.view;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class PayletterPhoneHandler extends Handler {

    private TTPActPayPayletterPhone activity;

    PayletterPhoneHandler(TTPActPayPayletterPhone instance) {
        super();
        activity = instance;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // show progress
            case 1:
                activity.progressDialog =
                    ProgressDialog.show(activity, null, activity.responseMessage, true);
                break;
            // hide progress
            case 2:
                // Null-checked because no dialog exists until the first code 1.
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                break;
            // start payment
            case 50:
                new PayPayletterPhonePayThread(activity).start();
                break;
            // register user
            case 70:
                new PayPayletterPhoneUserAddThread(activity).start();
                break;
            // show message
            case 93:
                Toast.makeText(activity.getApplicationContext(), activity.responseCode, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
