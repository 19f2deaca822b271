package com.ralbetor.ttp.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;

final class CouponKeyListener implements OnKeyListener {

	private CouponThread thread;
	private final Dialog dialog;

	CouponKeyListener(CouponThread thread, Dialog dialog) {
		this.thread = thread;
		this.dialog = dialog;
	}

	/**
	 * Acts on every back-key event, press or release. Returning false leaves the event to the
	 * dialog's own handling.
	 */
	public final boolean onKey(DialogInterface arg0, int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			thread.activity.finish();
		} 
		return false;
	}
}
