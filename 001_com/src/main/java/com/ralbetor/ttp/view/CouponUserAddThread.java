package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.PaymentApi;

/**
 * Registers the user before a coupon payment. On failure or exception it shows the server message
 * or a generic error via 93.
 */
final class CouponUserAddThread extends Thread {
    private TTPActPayMolCoupon coupon;

    public CouponUserAddThread(TTPActPayMolCoupon p) {
        coupon = p;
    }

    @Override
    public final void run() {
        coupon.lastInput = coupon.cTTPView.getResString("ttp_msg_loading_user_add");
        coupon.handler.sendEmptyMessage(1);
        PaymentApi response = null;
        try {
            response = coupon.coreLogic.addUser();
            if (response != null && response.code.equals("100")) {
                // 50 starts the payment. The return skips the error path; finally still sends 2 after 50.
                coupon.handler.sendEmptyMessage(50);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            coupon.handler.sendEmptyMessage(2);
        }

        // Failure or exception: show the server message, or a generic error
        if (response == null || response.message == null || response.message.equals("")) {
            coupon.extraInfo = coupon.cTTPView.getResString("ttp_msg_error_data");
        } else {
            coupon.extraInfo = response.message;
        }
        // The handler shows extraInfo as a short toast.
        coupon.handler.sendEmptyMessage(93);
    }
}
