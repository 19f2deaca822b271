/*
 * Each click calls the static TTPActPayMolCoupon.checkAndPay with the coupon screen passed in at
 * construction, and the listener keeps no state of its own.
 */
package com.ralbetor.ttp.view;

import android.view.View;

/**
 * Retry button; hands off to checkAndPay.
 */
final class CouponRetryClickListener implements View.OnClickListener {
    private TTPActPayMolCoupon coupon;

    CouponRetryClickListener(TTPActPayMolCoupon p) {
        coupon = p;
    }

    public final void onClick(View v) {
        TTPActPayMolCoupon.checkAndPay(coupon);
    }
}
