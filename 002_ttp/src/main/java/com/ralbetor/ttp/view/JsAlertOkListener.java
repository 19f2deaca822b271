/*
 * Dialog click listener that confirms a pending JavaScript alert, letting the page's script
 * continue.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener implements DialogInterface.OnClickListener
{
	private final JsResult result;
	
	JsAlertOkListener(JsResult result)
	{
		this.result = result;
	}
	public void onClick(DialogInterface dialog, int which)
	{
		result.confirm();
	}
}
