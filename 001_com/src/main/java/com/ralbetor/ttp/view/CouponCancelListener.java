package com.ralbetor.ttp.view;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

// Coupon Listener - Cancel
final class CouponCancelListener implements OnClickListener {
	private CouponThread thread;

	CouponCancelListener(CouponThread thread) {
		this.thread = thread;
	}

	/**
	 * Cancelling the coupon dialog closes the dialog and ends the whole activity.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		thread.activity.finish();
	}
}
