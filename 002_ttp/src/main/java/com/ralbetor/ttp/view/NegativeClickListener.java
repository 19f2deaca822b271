/*
 * Turns a view click on the negative button into a DialogInterface callback. It reads the
 * builder's negativeListener at click time and passes it the dialog with BUTTON_NEGATIVE.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;
import android.view.View;

final class NegativeClickListener implements View.OnClickListener {

	private final NoTitleDialog dialog;
	private CustomDialogBuilder builder;
	
	NegativeClickListener(CustomDialogBuilder builder, NoTitleDialog dialog) {
		this.builder = builder;
	    this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
