/*
 * Opens the gift dialog by calling the static TTPActPaymentResult.showPayGiftDialog with the
 * activity captured at construction.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class PaymentResultClickListener implements View.OnClickListener {

    private TTPActPaymentResult activity;

    PaymentResultClickListener(TTPActPaymentResult activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        TTPActPaymentResult.showPayGiftDialog(activity);
    }

}
