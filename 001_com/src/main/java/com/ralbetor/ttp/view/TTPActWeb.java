/*
 * Shows a page in a WebView. StartTTPActivity reads the title and address from the intent extras,
 * sets up the WebView and its clients and loads the page; any setup error ends in a toast and
 * finish. Helper methods report whether an address, an intent: URI or a package can be handled on
 * the device. onBackPressed keeps the user on certain external payment pages, and getFileName
 * takes the name part of a URL path.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.ttp.core.PaymentApi;

import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class TTPActWeb extends TTPActBase {

	PaymentApi result;

	private String webTitle;
	private String webUrl;

	private TextView titleView;
	WebView webView;

	String appBilling;
	String appParam;
	String currentUrl;

	@Override
	protected void StartTTPActivity() {
		super.StartTTPActivity();

		try {
			// A missing extras bundle makes getString throw, which the catch turns into a toast
			// and finish.
			Bundle extra = getIntent().getExtras();
			webTitle = extra.getString("WebTitle");
			webUrl = extra.getString("WebUrl");
			appBilling = extra.getString("APP_BILLING");

			appParam = coreLogic.getValue("AppParam");

			titleView = (TextView) findViewById(cTTPView.getLayoutId("ttp_tv_title_center"));
			webView = (WebView) findViewById(cTTPView.getLayoutId("ttp_wv_contents"));

			titleView.setText(webTitle);

			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setBuiltInZoomControls(true);

			webView.clearHistory();
			webView.clearCache(true);

			// setAcceptThirdPartyCookies exists only from Lollipop on, hence the version check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
			}

			webView.setWebViewClient(new TTPWebViewClient(this));
			webView.setWebChromeClient(new TTPWebChromeClient(this));
			webView.loadUrl(webUrl);
			// Page scripts reach the WebAppInterface object under the name TTPEvent.
			webView.addJavascriptInterface(new WebAppInterface(this), "TTPEvent");

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	public final boolean isUriHandleable(String url)
	{
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		PackageManager pm = getPackageManager();
		// MATCH_DEFAULT_ONLY keeps only activities accepting the DEFAULT category, which
		// startActivity could open for this VIEW intent; one match is enough for true.
		List<ResolveInfo> loInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if(loInfo.size() > 0) return true; else return false;
	}

	public final boolean canHandleUrl(String url)
	{
		return isUriHandleable(url);
	}

	public final boolean isPackageInstalled(String packageName)
	{
		try
		{
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public final boolean isIntentUriHandleable(String url)
	{
		// The empty list is kept when parseUri throws, so a malformed intent: URI returns false.
		List<ResolveInfo> loInfo = new ArrayList<ResolveInfo>();
		try
		{
			Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			loInfo = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		if(loInfo.size() > 0) return true; else return false;
	}

	final Handler messageHandler = new WebHandler(this);

	@Override
	public void onBackPressed() {

		// Back navigation is blocked on the external payment pages, except on the gateway page itself
		if( currentUrl == null || currentUrl == "" || currentUrl.indexOf("https://exchange.cherrycredits.com/TagGateway/Mobile/gateway.aspx") < 0 ) {
			if( currentUrl != null && currentUrl != "" && (currentUrl.indexOf("https://global.mol.com") >= 0 || currentUrl.indexOf("https://exchange.cherrycredits.com") >= 0 )) {
				// getDrawableId supplies a string resource id here, so the int overload of
				// Toast.makeText loads that text.
				Toast.makeText(this.getApplicationContext(), cTTPView.getDrawableId("ttp_msg_push_back_pressed"), Toast.LENGTH_SHORT).show();
				return;
			}
			if( currentUrl != null && currentUrl != "" && (currentUrl.indexOf("http://molv3.molsolutions.com/") >= 0 || currentUrl.indexOf("http://molv4.molsolutions.com/") >= 0)) {
				Toast.makeText(this.getApplicationContext(), cTTPView.getDrawableId("ttp_msg_push_back_pressed"), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		super.onBackPressed();
	}

	public static String getFileName(URL extUrl) {
		// URL에서 파일명 추출, 확장자명과 구분
		String filename = "";
		String ext = "";

		// 파일명 추출
		String[] strArr = extUrl.getPath().split("[\\\\/]");
		if (strArr != null && strArr.length > 0) {
			filename = strArr[strArr.length - 1];

			// 확장자 분리 (확장자가 없으면 이름 그대로)
			strArr = filename.split("\\.");
			// Only a name with a dot is rebuilt. Trace "v1.2.apk": the parts v1, 2 and apk give
			// "v1.2", then ".apk" is appended. "a.b." splits to a and b and comes back as "a.b".
			if (strArr != null && strArr.length > 1) {
				filename = "";
				int nCnt = strArr.length;

				for (int i = 0; i < nCnt; i++) {
					if (i < strArr.length - 1)
						filename += strArr[i];
					if (i < nCnt - 2)
						filename += ".";
				}

				ext = strArr[nCnt - 1];

				filename += "." + ext;
			}
		}
		return filename;
	}

}
