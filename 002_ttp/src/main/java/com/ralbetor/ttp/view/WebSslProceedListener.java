/*
 * Dialog button listener that, on any click, calls proceed on the SslErrorHandler it was given so
 * the WebView load continues.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.webkit.SslErrorHandler;

final class WebSslProceedListener implements OnClickListener {
	private final SslErrorHandler handler;
	
	WebSslProceedListener(SslErrorHandler handler) {
		this.handler = handler;
	}
	public final void onClick(DialogInterface dialog, int which) {
		handler.proceed();
	}
}
