/*
 * Back-key handler for the coupon dialog: KEYCODE_BACK dismisses the dialog and finishes the
 * activity. It returns false even then, so the event is never reported as consumed, and other keys
 * pass through untouched.
 */
package com.ralbetor.ttp.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;

final class CouponKeyListener implements OnKeyListener {

	private TTPActDigitalMain activity;
	private final Dialog dialog;

	CouponKeyListener(CouponThread thread, Dialog dialog) {
		this.activity = thread.activity;
		this.dialog = dialog;
	}

	CouponKeyListener(CouponDialogThread owner, Dialog dialog) {
		this.activity = owner.activity;
		this.dialog = dialog;
	}

	public final boolean onKey(DialogInterface arg0, int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			activity.finish();
		} 
		return false;
	}
}
