/*
 * Google choice in the dual-mode dialog. When the activity reports Play services ready, it closes
 * the dialog and calls processOrder. Otherwise it leaves the dialog up and shows Play services'
 * error dialog for the stored status code, using request code 0.
 */
package com.ralbetor.ttp.view;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.google.android.gms.common.GooglePlayServicesUtil;

// Dual Mode Listener - Google
final class GoogleBillingClickListener implements OnClickListener {
	private PaymentModeThread thread;
	private final Dialog dialog;
	
	GoogleBillingClickListener(PaymentModeThread thread, Dialog dialog) {
		this.thread = thread;
		this.dialog = dialog;
	}
	
	public final void onClick(View view) {
		if (thread.activity.playServicesReady) {
			dialog.dismiss();
			thread.activity.processOrder();
		} else {
			GooglePlayServicesUtil.getErrorDialog(thread.activity.playServicesStatus, thread.activity, 0).show();
		}
	}
}
