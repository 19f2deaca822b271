/*
 * Dialog click listener that tells the pending SslErrorHandler to proceed, so the page loads
 * despite its certificate error.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class SslProceedListener implements DialogInterface.OnClickListener
{
	private final SslErrorHandler handler;
	
	SslProceedListener(SslErrorHandler handler)
	{
		this.handler = handler;
	}
	public void onClick(DialogInterface dialog, int which)
	{
		handler.proceed();
	}
}
