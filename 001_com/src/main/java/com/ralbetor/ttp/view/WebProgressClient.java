/*
 * Passes web page load progress to TTPActWeb's messageHandler and logs console messages from the
 * page.
 */
package com.ralbetor.ttp.view;

import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebProgressClient extends WebChromeClient
{
	private TTPActWeb webActivity = null;

	WebProgressClient(TTPActWeb paramTTPActWeb)
	{
		this.webActivity = paramTTPActWeb;
	}

	public final void onProgressChanged(WebView paramWebView, int paramInt)
	{
		// At 100 percent it sends message 2 and stops. Below that, it sends message 1 only while
		// loadingLayout is INVISIBLE; a GONE or VISIBLE layout sends nothing.
		if (paramInt == 100)
		{
			this.webActivity.messageHandler.sendEmptyMessage(2);
			return;
		}
		if (this.webActivity.loadingLayout.getVisibility() == View.INVISIBLE)
			this.webActivity.messageHandler.sendEmptyMessage(1);
	}

	public final void onConsoleMessage(String paramString1, int paramInt, String paramString2)
	{
		Log.d("MyApplication", paramString1 + " -- From line " + paramInt + " of " + paramString2);
	}
}
