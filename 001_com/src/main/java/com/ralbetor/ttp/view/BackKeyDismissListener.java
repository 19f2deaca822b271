/*
 * Dismisses its own dialog when the back key arrives. Returning false leaves the key event
 * unconsumed, so the dialog's normal key handling still runs.
 */
package com.ralbetor.ttp.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyDismissListener implements DialogInterface.OnKeyListener {

	private final Dialog dialog;

	BackKeyDismissListener(Dialog dialog) {
		this.dialog = dialog;
	}

	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dialog.dismiss();
		}
		return false;
	}
}
