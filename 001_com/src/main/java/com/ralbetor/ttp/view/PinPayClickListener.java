/*
 * PinPay choice in the mobile store dialog: it closes the dialog, points paramValue at the app
 * value and sends message 123.
 */
package com.ralbetor.ttp.view;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

// Mobile store payment method Listener - PinPay
final class PinPayClickListener implements OnClickListener {
	private MolstoreThread thread;
	private final Dialog dialog;

	PinPayClickListener(MolstoreThread thread, Dialog dialog) {
		this.thread = thread;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		dialog.dismiss();
		// paramValue is replaced before the message is sent, so code that reacts to 123 already
		// sees paramAppValue.
		thread.activity.paramValue = thread.activity.paramAppValue;
		thread.activity.payHandler.sendEmptyMessage(123);
	}
}
