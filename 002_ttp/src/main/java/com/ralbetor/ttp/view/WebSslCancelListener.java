/*
 * Cancel button of an SSL error dialog; handler.cancel() stops loading the page with the
 * certificate error, and then the dialog closes.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.webkit.SslErrorHandler;

final class WebSslCancelListener implements OnClickListener {
	private final SslErrorHandler handler;
	
	WebSslCancelListener(SslErrorHandler handler) {
		this.handler = handler;
	}
	public final void onClick(DialogInterface dialog, int which) {
		handler.cancel();
		dialog.dismiss();
	}
}
