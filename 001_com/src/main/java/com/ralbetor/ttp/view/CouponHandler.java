/*
 * Runs on the looper of the thread that created it and turns codes sent by CouponPaymentThread and
 * CouponUserAddThread into screen work. Codes 1 and 2 show and dismiss a progress dialog, 50 and
 * 70 start the payment and user-add threads, 93 toasts extraInfo, and 51 hands the payment result
 * on and closes the screen.
 */
package com.ralbetor.ttp.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class CouponHandler extends Handler {
    private TTPActPayMolCoupon coupon;

    CouponHandler(TTPActPayMolCoupon p) {
        coupon = p;
    }

    public final void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                // The dialog text is lastInput, which each worker sets before sending 1. The
                // dialog is kept in progressDialog so that a later 2 can dismiss it.
                coupon.progressDialog = ProgressDialog.show(coupon, null, coupon.lastInput, true);
                return;

            case 2:
                if (coupon.progressDialog != null) {
                    coupon.progressDialog.dismiss();
                    return;
                }
                return;

            case 50:
                new CouponPaymentThread(coupon).start();
                return;

            case 51:
                Bundle extras = new Bundle();

                extras.putString("PayGubun", "Pay");
                extras.putString("PayType", "3");
                extras.putString("Y", "Y");
                // sorter is null when CouponPaymentThread got no XML or hit an exception, so a
                // fixed failure result with code 99 and the error_data reason is sent instead.
                if (coupon.sorter == null) {
                    extras.putString("RESULT_CODE", "99");
                    extras.putString("RESULT_MSG", coupon.cTTPView.getResString("ttp_msg_pay_result_failure"));
                    extras.putString("Reason", coupon.cTTPView.getResString("ttp_msg_error_data"));
                    extras.putString("APP_BILLING", "Y");
                } else {
                    extras.putString("RESULT_CODE", coupon.sorter.code);
                    extras.putString("RESULT_MSG", coupon.sorter.message);
                    extras.putString("Reason", coupon.sorter.exceptionMessage);
                    extras.putString("ORDER_NO", coupon.sorter.returnValue1);
                    extras.putString("APP_IN_CRCY_PRC", coupon.sorter.returnValue2);
                    extras.putString("APP_PARAM", coupon.sorter.returnValueParam);
                    extras.putString("APP_BILLING", "Y");
                }

                // The result goes on through a new screen from GetIntent(11), and this screen is
                // then finished.
                Intent result = coupon.cTTPView.GetIntent(11);
                result.putExtras(extras);
                coupon.startActivity(result);
                coupon.finish();
                return;

            case 70:
                new CouponUserAddThread(coupon).start();
                return;

            case 93:
                Toast.makeText(coupon.getApplicationContext(), coupon.extraInfo, Toast.LENGTH_SHORT).show();
                return;

            default:
                return;
        }
    }
}
