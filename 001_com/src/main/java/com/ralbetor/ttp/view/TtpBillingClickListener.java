/*
 * Other-billing choice in the dual-mode dialog. It sends message 123 to payHandler and only then
 * dismisses the dialog.
 */
package com.ralbetor.ttp.view;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

// Dual Mode Listener - other billing
final class TtpBillingClickListener implements OnClickListener {
	private PaymentModeThread thread;
	private final Dialog dialog;
	
	TtpBillingClickListener(PaymentModeThread thread, Dialog dialog) {
		this.thread = thread;
		this.dialog = dialog;
	}
	
	public final void onClick(View view) {
		thread.activity.payHandler.sendEmptyMessage(123);
		dialog.dismiss();
	}
}
