/*
 * Turns a button click into a call to the static TTPActPayPhoneAuth.requestPay, passing the
 * activity captured at construction.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class PayPhoneAuthSecondClickListener implements View.OnClickListener {

    private TTPActPayPhoneAuth activity;

    PayPhoneAuthSecondClickListener(TTPActPayPhoneAuth activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        TTPActPayPhoneAuth.requestPay(activity);
    }
}
