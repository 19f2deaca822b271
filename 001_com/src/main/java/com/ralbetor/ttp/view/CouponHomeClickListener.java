/*
 * Home button for the coupon screen: opens the screen from GetIntent(120) with paramValue as
 * PARAM_VALUE, then finishes the coupon screen.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;

final class CouponHomeClickListener implements View.OnClickListener {
    private TTPActPayMolCoupon coupon;

    CouponHomeClickListener(TTPActPayMolCoupon p) {
        coupon = p;
    }

    public final void onClick(View v) {
        Intent intent = coupon.cTTPView.GetIntent(120);
        intent.putExtra("PARAM_VALUE", coupon.paramValue);
        // A result goes to this screen's caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        coupon.startActivity(intent);
        coupon.finish();
    }
}
