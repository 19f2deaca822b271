/*
 * Makes a click re-run the payment-result activity's confirmation step by calling its confirm
 * method.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class PaymentResultRetryClickListener implements View.OnClickListener {

    private TTPActPaymentResult activity;

    PaymentResultRetryClickListener(TTPActPaymentResult activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.confirm();
    }
}
