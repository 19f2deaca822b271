/*
 * Turns a view click on the positive button into a DialogInterface callback. It reads the
 * builder's positiveListener at click time and passes it the dialog with BUTTON_POSITIVE.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;
import android.view.View;

final class PositiveClickListener implements View.OnClickListener {

	private final NoTitleDialog dialog;
	private CustomDialogBuilder builder;
	
	PositiveClickListener(CustomDialogBuilder builder, NoTitleDialog dialog) {
		this.builder = builder;
	    this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
