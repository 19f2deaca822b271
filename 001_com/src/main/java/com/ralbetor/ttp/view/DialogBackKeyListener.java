package com.ralbetor.ttp.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogBackKeyListener implements DialogInterface.OnKeyListener {

	private final Dialog dialog;
	
	DialogBackKeyListener(Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
		switch (keyCode) {
		// It fires on both down and up, and returning false keeps default handling.
		case KeyEvent.KEYCODE_BACK:
			this.dialog.dismiss();
			break;
		default:
			break;
		}
		return false;
	}

}
