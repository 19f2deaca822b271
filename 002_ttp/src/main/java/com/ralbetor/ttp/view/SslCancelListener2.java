package com.ralbetor.ttp.view;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.webkit.SslErrorHandler;

final class SslCancelListener2 implements OnClickListener {
	private final SslErrorHandler handler;
	
	SslCancelListener2(SslErrorHandler handler) {
		this.handler = handler;
	}
	public final void onClick(DialogInterface dialog, int which) {
		handler.cancel();
		dialog.dismiss();
	}
}
