/*
 * OK button of the coupon dialog. It cleans the typed code and rejects codes shorter than 16
 * characters with a toast. Otherwise it asks coreLogic to consume the coupon, saves the payment
 * details when the coupon is accepted, and shows the outcome through showCouponResult.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.ralbetor.ttp.core.PaymentApi;

// Coupon Listener - Confirm
final class CouponConfirmListener implements OnClickListener {

	private CouponThread thread;
	private final EditText couponInput;

	CouponConfirmListener(CouponThread thread, EditText couponInput) {
		this.thread = thread;
		this.couponInput = couponInput;
	}

	public final void onClick(DialogInterface dialog, int which) {

		// Spaces, punctuation and two fixed character ranges are stripped before the length check.
		// "ABCD-EFGH-IJKL-MNOP" becomes 16 characters and passes; "ABCD EFGH" becomes 8 characters
		// and is rejected before the dialog is dismissed.
		String couponCode = couponInput.getText().toString().replaceAll("\\p{Space}|\\p{Punct}|[\u3131-\u3163]|[\uac00-\ud788]", "");
		if (couponCode.length() < 16) {
			Toast.makeText(thread.activity.getApplicationContext(),
				thread.activity.cTTPView.getText("ttp_msg_coupon_inputerr"), Toast.LENGTH_SHORT).show();
			return;
		}

		dialog.dismiss();

		// Request payment process - payment methods (coupon)
		thread.activity.progressMessage = thread.activity.cTTPView.getString("ttp_msg_loading_coupon");
		// Message 1 is sent once progressMessage is set, and it is paired with message 2 at the
		// end, which is sent whether the coupon is accepted or rejected.
		thread.activity.payHandler.sendEmptyMessage(1);

		// Load saved payment settings
		thread.activity.savedAppFlag = thread.activity.coreLogic.getSetting("PayFrom");
		thread.activity.appParam     = thread.activity.coreLogic.getSetting("AppParam");

		// Request coupon check
		PaymentApi step3CheckCoupon = thread.activity.coreLogic.consumeCoupon(couponCode, 
				thread.activity.coreLogic.getAppCode(), 
				thread.activity.coreLogic.getCpCode(), 
				thread.activity.appParam
		);

		// Only code "100" counts as accepted. A null response or any other code shows the rejected
		// result and saves nothing.
		if (step3CheckCoupon != null && step3CheckCoupon.code.equals("100")) {

			String phoneNumber = step3CheckCoupon.returnValue1.toString();
			String vinylCode   = step3CheckCoupon.returnValue2.toString();
			String vinylUrl    = step3CheckCoupon.returnValue3.toString();
			String vinylUrlAdd = step3CheckCoupon.returnValue4.toString();

			// Coupon accepted
			thread.activity.coreLogic.savePaymentDetail("100", phoneNumber, thread.activity.appParam, vinylCode, 
					vinylUrl, vinylUrlAdd);

			thread.activity.showCouponResult(true);

		} else {
			// Coupon rejected
			thread.activity.showCouponResult(false);
		}

		thread.activity.payHandler.sendEmptyMessage(2);
	}
}
