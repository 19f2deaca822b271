/*
 * Cancel button of the mobile store dialog: it closes the dialog and finishes the activity held by
 * MolstoreThread.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

// Switching payment methods Listener - Cancel
final class MolstoreCancelListener implements OnClickListener {
	private MolstoreThread thread;

	MolstoreCancelListener(MolstoreThread thread) {
		this.thread = thread;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		thread.activity.finish();
	}
}
