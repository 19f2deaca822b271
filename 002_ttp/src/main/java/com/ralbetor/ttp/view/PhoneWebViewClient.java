/*
 * Handles certificate errors, load errors and navigation for TTPActPayPhoneWeb's web view. A
 * certificate error picks a message by its primary error type and shows it in a dialog. A load
 * error hides the loading layout through message 2. Each navigation is recorded in currentUrl and
 * then either opened in an outside app or loaded in the same web view.
 */
package com.ralbetor.ttp.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PhoneWebViewClient extends WebViewClient
{
	private TTPActPayPhoneWeb activity;
	
	PhoneWebViewClient(TTPActPayPhoneWeb activity)
	{
		this.activity = activity;
	}
	/**
	 * Ssl 사이트 인증서 인증처리.
	 */
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError err)
	{
		try
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			
			// The general certificate message stays for any primary error not matched below, and
			// the detail text is appended after whichever message was chosen.
			String errorMessage = activity.cTTPView.getResourceString("ttp_msg_error_certificate");
			switch(err.getPrimaryError())
			{
			case SslError.SSL_NOTYETVALID:
				errorMessage = activity.cTTPView.getResourceString("ttp_msg_error_certificate_valid");
				break;
			case SslError.SSL_EXPIRED:
				errorMessage = activity.cTTPView.getResourceString("ttp_msg_error_certificate_expired");
				break;
			case SslError.SSL_IDMISMATCH:
				errorMessage = activity.cTTPView.getResourceString("ttp_msg_error_certificate_mismatched");
				break;
			case SslError.SSL_UNTRUSTED:
				errorMessage = activity.cTTPView.getResourceString("ttp_msg_error_certificate_untrusted");
				break;
			}
			String sslError = errorMessage + activity.cTTPView.getResourceString("ttp_msg_error_certificate_message");

			// The title and button labels are passed as resource ids, which the builder resolves.
			builder.setTitle(activity.cTTPView.getResourceId("ttp_title_error_certificate"));
			builder.setMessage(sslError);
			// Neither button loads the page: a page whose certificate fails is not shown.
			builder.setPositiveButton(activity.cTTPView.getResourceId("ttp_btn_ok"), new SslCancelListener(handler));
			builder.setNegativeButton(activity.cTTPView.getResourceId("ttp_btn_cancel"), new SslCancelListener(handler));
			builder.create().show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 웹뷰 오류처리를 위한 오버라이딩.
	 */
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		// Only the loading overlay is hidden; the failing page is not retried or replaced here.
		activity.handler.sendEmptyMessage(2);
	}

	/**
	 * 웹뷰 화면 변화를 위한 오버라이딩.
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		activity.currentUrl = url;
		if (activity.coreLogic.isDebug())
		{
			Log.d(activity.TAG, url);
		}
		// URLs containing any of the four substrings below are loaded in this web view before the
		// outside-app check. They stay in the flow even when an installed app could handle them.
		if (url.indexOf("pay.payraiz.com") >= 0)
		{
			activity.webView.loadUrl(url);
			return true;
		}
		if (url.indexOf("jsp/danal") >= 0)
		{
			activity.webView.loadUrl(url);
			return true;
		}
		if (url.indexOf("pay/android") >= 0)
		{
			activity.webView.loadUrl(url);
			return true;
		}
		if (url.indexOf("ui.teledit.com") >= 0)
		{
			activity.webView.loadUrl(url);
			return true;
		}
		// Other URLs go to an outside app when canResolveUrl accepts them, and otherwise also load
		// here. Every path returns true, so each load goes through loadUrl rather than the web
		// view's own navigation.
		if (activity.canResolveUrl(url))
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent);
			return true;
		}
		activity.webView.loadUrl(url);
		return true;
	}
}
