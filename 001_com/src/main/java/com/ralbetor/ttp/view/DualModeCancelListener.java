/*
 * Cancel button of the dual-mode dialog built by PaymentModeThread: it closes the dialog and
 * finishes that thread's activity.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

// Dual Mode Listener - Cancel
final class DualModeCancelListener implements OnClickListener {
	private PaymentModeThread thread;

	DualModeCancelListener(PaymentModeThread thread) {
		this.thread = thread;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		thread.activity.finish();
	}
}
