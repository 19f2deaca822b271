/*
 * A DialogInterface listener that closes the dialog whichever button code it receives.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
