/*
 * When the view is clicked, starts the screen that cTTPView.GetIntent returns for code 15 and
 * leaves the payment-result screen open behind it.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class PaymentResultOpenClickListener implements View.OnClickListener {

    private TTPActPaymentResult activity;

    PaymentResultOpenClickListener(TTPActPaymentResult activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.startActivity(activity.cTTPView.GetIntent(15));
    }
}
