package com.ralbetor.ttp.view;

import android.view.View;

final class PayletterPhoneActionClickListener implements View.OnClickListener {
    private TTPActPayPayletterPhone activity;

    PayletterPhoneActionClickListener(TTPActPayPayletterPhone paramTTPActPayPayletterPhone) {
        activity = paramTTPActPayPayletterPhone;
    }

    /**
     * Forwards the click to TTPActPayPayletterPhone.requestPay. The clicked view is unused.
     */
    public final void onClick(View paramView) {
        TTPActPayPayletterPhone.requestPay(activity);
    }
}
