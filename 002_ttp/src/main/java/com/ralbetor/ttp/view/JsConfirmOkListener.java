/*
 * Dialog click listener that confirms a pending JavaScript confirm, so the page's confirm() call
 * returns true.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener implements DialogInterface.OnClickListener
{
	private final JsResult result;
	
	JsConfirmOkListener(JsResult result)
	{
		this.result = result;
	}
	public void onClick(DialogInterface dialog, int which)
	{
		result.confirm();
	}
}
