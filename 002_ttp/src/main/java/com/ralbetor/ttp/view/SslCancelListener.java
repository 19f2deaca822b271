/*
 * Dialog click listener that cancels the pending certificate-error load and closes the dialog, so
 * the load stops.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class SslCancelListener implements DialogInterface.OnClickListener
{
	private final SslErrorHandler handler;
	
	SslCancelListener(SslErrorHandler handler)
	{
		this.handler = handler;
	}
	public void onClick(DialogInterface dialog, int which)
	{
		handler.cancel();
		dialog.dismiss();
	}
}
