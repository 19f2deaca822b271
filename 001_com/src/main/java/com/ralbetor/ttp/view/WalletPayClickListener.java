/*
 * WalletPay choice in the mobile store dialog: it closes the dialog and sends message 130 to the
 * activity's payHandler, which decides the next step.
 */
package com.ralbetor.ttp.view;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

// Mobile store payment method Listener - WalletPay
final class WalletPayClickListener implements OnClickListener {
	private MolstoreThread thread;
	private final Dialog dialog;

	WalletPayClickListener(MolstoreThread thread, Dialog dialog) {
		this.thread = thread;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		dialog.dismiss();
		thread.activity.payHandler.sendEmptyMessage(130);
	}
}
