/*
 * Back button handler that calls TTPActPayMolCoupon.showPriceCalculator on the coupon screen given
 * at construction.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class CouponBackClickListener implements View.OnClickListener {
    private TTPActPayMolCoupon coupon;

    CouponBackClickListener(TTPActPayMolCoupon p) {
        coupon = p;
    }

    public final void onClick(View v) {
        TTPActPayMolCoupon.showPriceCalculator(coupon);
    }
}
