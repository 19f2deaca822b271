/*
 * Easy2Pay choice in the mobile store dialog built by MolstoreThread: it closes the dialog and
 * sends message 131 to the activity's payHandler.
 */
package com.ralbetor.ttp.view;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

// Mobile store payment method Listener - Easy2Pay
final class Easy2PayClickListener implements OnClickListener {
	private MolstoreThread thread;
	private final Dialog dialog;

	Easy2PayClickListener(MolstoreThread thread, Dialog dialog) {
		this.thread = thread;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		dialog.dismiss();
		thread.activity.payHandler.sendEmptyMessage(131);
	}
}
