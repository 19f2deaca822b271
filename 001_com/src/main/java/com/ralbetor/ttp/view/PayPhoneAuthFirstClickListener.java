/*
 * Turns a button click into a call to the static TTPActPayPhoneAuth.requestAuth, passing the
 * activity captured at construction.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class PayPhoneAuthFirstClickListener implements View.OnClickListener {

    private TTPActPayPhoneAuth activity;

    PayPhoneAuthFirstClickListener(TTPActPayPhoneAuth activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        TTPActPayPhoneAuth.requestAuth(activity);
    }
}
