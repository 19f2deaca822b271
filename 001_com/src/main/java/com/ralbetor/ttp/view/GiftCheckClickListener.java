/*
 * On click, compares the payment-result activity's gift field with "GIFT"; the field must not be
 * null, since equals is called on it.
 */
package com.ralbetor.ttp.view;

import android.view.View;

// 선물하기 체크 리스너
final class GiftCheckClickListener implements View.OnClickListener {

    private TTPActPaymentResult activity;

    GiftCheckClickListener(TTPActPaymentResult activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (activity.gift.equals("GIFT")) {
        }
    }
}
