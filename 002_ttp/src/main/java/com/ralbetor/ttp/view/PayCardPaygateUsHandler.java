/*
 * Drives the US card payment screen from background threads. Messages show or dismiss a progress
 * dialog, start the payment thread or show a toast.
 */
package com.ralbetor.ttp.view;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class PayCardPaygateUsHandler
        extends Handler {
    private TTPActPayCardPaygateUs activity;

    PayCardPaygateUsHandler(TTPActPayCardPaygateUs activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The indeterminate dialog shows payFromValue as its text. It is kept in
                // progressDialog so that message 2 can dismiss it.
                this.activity.progressDialog = ProgressDialog.show(this.activity, null, this.activity.payFromValue, true);
                return;
            case 2:
                // The null check lets message 2 arrive before any message 1 without failing.
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                }
                return;
            case 50:
                // Starts a new PayCardUsPaymentThread each time message 50 arrives.
                new PayCardUsPaymentThread(this.activity).start();
                return;
            case 93:
                Toast.makeText(this.activity.getApplicationContext(), this.activity.payParamValue, Toast.LENGTH_SHORT).show();
                return;
            // All other codes are ignored.
            default:
                return;
        }
    }
}
