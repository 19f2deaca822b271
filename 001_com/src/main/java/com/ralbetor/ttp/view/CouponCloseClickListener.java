/*
 * Does the same as CouponBackClickListener: each click calls
 * TTPActPayMolCoupon.showPriceCalculator on the stored coupon screen.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class CouponCloseClickListener implements View.OnClickListener {
    private TTPActPayMolCoupon coupon;

    CouponCloseClickListener(TTPActPayMolCoupon p) {
        coupon = p;
    }

    public final void onClick(View v) {
        TTPActPayMolCoupon.showPriceCalculator(coupon);
    }
}
