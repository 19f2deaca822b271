/*
 * Handles OK on the coupon dialog. It cleans the typed code and rejects an empty or over-long code
 * with a toast. Otherwise it dismisses the dialog, posts message 1 and passes the code to
 * coreLogic.consumeCoupon, with CouponResultCallback receiving the outcome.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

/** Coupon dialog OK: validates the coupon code and dispatches the coupon request. */
final class CouponOkListener implements DialogInterface.OnClickListener {

    CouponDialogThread owner;
    private final EditText couponInput;

    CouponOkListener(CouponDialogThread owner, EditText couponInput) {
        this.owner = owner;
        this.couponInput = couponInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Strips whitespace, ASCII punctuation and the two listed Unicode ranges, so "AB-12 cd"
        // becomes "AB12cd", which has 6 characters.
        String couponCode = couponInput.getText().toString().replaceAll("\\p{Space}|\\p{Punct}|[\u3131-\u3163]|[\uac00-\ud788]", "");

        // Only 1 to 16 characters after cleaning go on; the early return skips the request.
        if (couponCode.length() == 0 || couponCode.length() > 16) {
            Toast.makeText(owner.activity.getApplicationContext(),
                    owner.activity.cTTPView.getText("ttp_msg_coupon_inputerr"), Toast.LENGTH_SHORT).show();
            return;
        }

        dialog.dismiss();
        owner.activity.progressMessage = owner.activity.cTTPView.getString("ttp_msg_loading_coupon");
        owner.activity.payHandler.sendEmptyMessage(1);

        owner.activity.savedAppFlag = owner.activity.coreLogic.getValue("PayFrom");

        owner.activity.coreLogic.consumeCoupon(couponCode, owner.activity.coreLogic.getAppCode(), owner.activity.coreLogic.getCpCode(), owner.activity.appParam, new CouponResultCallback(this));
    }
}
