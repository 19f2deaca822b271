/*
 * Cancel button of a JavaScript confirm dialog; cancel() makes the page's confirm() return false.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.webkit.JsResult;

final class WebJsConfirmCancelListener implements OnClickListener {
	private final JsResult result;
	
	WebJsConfirmCancelListener(JsResult result) {
		this.result = result;
	}
    public final void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }	
}
