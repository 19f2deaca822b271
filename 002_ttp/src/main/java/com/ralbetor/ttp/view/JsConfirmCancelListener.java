/*
 * Dialog click listener that cancels a pending JavaScript confirm, so the page's confirm() call
 * returns false.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener implements DialogInterface.OnClickListener
{
	private final JsResult result;
	
	JsConfirmCancelListener(JsResult result)
	{
		this.result = result;
	}
	public void onClick(DialogInterface dialog, int which)
	{
		result.cancel();
	}
}
