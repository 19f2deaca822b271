/*
 * Passes the page's window, progress, console and JavaScript dialog events to TTPActPayPhoneWeb.
 * Progress drives the loading layout through the activity's handler, and closing the window
 * finishes the screen. Alert and confirm are shown as native dialogs that resolve the page's
 * JsResult.
 */
package com.ralbetor.ttp.view;

import android.app.AlertDialog;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class PhoneWebChromeClient extends WebChromeClient
{
	private TTPActPayPhoneWeb activity;
	
	PhoneWebChromeClient(TTPActPayPhoneWeb activity)
	{
		this.activity = activity;
	}
	@Override
	public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg)
	{
		return super.onCreateWindow(view, dialog, userGesture, resultMsg);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress)
	{
		// At 100 the overlay is hidden with message 2. Below 100, message 1 is sent only while the
		// overlay is INVISIBLE, so repeated progress ticks do not queue repeated show messages.
		if (newProgress == 100)
		{
			activity.handler.sendEmptyMessage(2);
		}
		else
		{
			if (activity.loadingLayout.getVisibility() == View.INVISIBLE)
			{
				activity.handler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	public void onConsoleMessage(String message, int lineNumber, String sourceID)
	{
		Log.d(activity.TAG, message + " -- From line " + lineNumber + " of " + sourceID);
	}

	@Override
	public void onCloseWindow(WebView window)
	{
		super.onCloseWindow(window);
		Log.d(activity.TAG, "Window trying to close");
		// A page that calls window.close() ends the payment screen.
		activity.finish();
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
	{
		// Returning true makes the page wait for the JsResult. The dialog is not cancelable, so
		// the OK button is the only way to resolve it.
		new AlertDialog.Builder(view.getContext())
		.setTitle(android.R.string.dialog_alert_title)
		.setMessage(message)
		.setPositiveButton(android.R.string.ok, new JsAlertOkListener(result))
		.setCancelable(false).create().show();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
	{
		// Yes confirms and No cancels. Since the dialog cannot be cancelled, one of the two
		// buttons must be pressed before the page's script resumes.
		new AlertDialog.Builder(view.getContext())
		.setTitle(android.R.string.dialog_alert_title)
		.setMessage(message)
		.setPositiveButton(android.R.string.yes, new JsConfirmOkListener(result))
		.setNegativeButton(android.R.string.no, new JsConfirmCancelListener(result))
		.setCancelable(false).create().show();
		return true;
	}
}
