/*
 * Cancel button of the coupon dialog: it closes the dialog and finishes the activity. It can be
 * built from either CouponThread or CouponDialogThread and keeps only their activity.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

// Coupon Listener - Cancel
final class CouponCancelListener implements OnClickListener {
	private TTPActDigitalMain activity;

	CouponCancelListener(CouponThread thread) {
		this.activity = thread.activity;
	}

	CouponCancelListener(CouponDialogThread owner) {
		this.activity = owner.activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
