/*
 * OK button of a JavaScript confirm dialog; confirm() makes the page's confirm() return true.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.webkit.JsResult;

final class WebJsConfirmOkListener implements OnClickListener {
	private final JsResult result;
	
	WebJsConfirmOkListener(JsResult result) {
		this.result = result;
	}
	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
