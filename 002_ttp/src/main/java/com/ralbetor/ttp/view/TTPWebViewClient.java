/*
 * Routes each navigation in the payment web view and reacts to load and certificate errors,
 * sharing state with TTPActWeb through its fields. shouldOverrideUrlLoading tests the URL against
 * an ordered chain of substring and prefix checks, and the first match wins. Listed hosts and
 * return pages are loaded in the same web view, and app schemes are handed to other apps through
 * ACTION_VIEW intents. Some installer links start ApkDownloadThread, and intent: URLs are parsed
 * and then started or sent to the store. Certificate errors show a dialog whose two buttons both
 * use WebSslCancelListener.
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
import android.widget.Toast;

final class TTPWebViewClient extends WebViewClient {
	private TTPActWeb web;

	TTPWebViewClient(TTPActWeb activity) {
		this.web = activity;
	}
	
	// SSL 오류 코드
		// SSL_EXPIRED = 1 유효기간이 만료된 인증서를 사용하였을 때 발생한다.
		// SSL_IDMISMATCH = 2 도메인명이나 서버IP의 도메인명이 다를 경우 발생한다.
		// SSL_UNTRUSTED = 3 인증기관이 신뢰되지 않을 때 발생한다.
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Any exception while looking up strings or building the dialog is printed, and the method
		// returns without showing a dialog.
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(web);
			// Default text for any primary error not matched below, such as SSL_DATE_INVALID.
			String message = web.cTTPView.getString("ttp_msg_error_certificate");
			switch (error.getPrimaryError()) {
			case SslError.SSL_NOTYETVALID:
				message = web.cTTPView.getString("ttp_msg_error_certificate_valid");
				break;
			case SslError.SSL_EXPIRED:
				message = web.cTTPView.getString("ttp_msg_error_certificate_expired");
				break;
			case SslError.SSL_IDMISMATCH:
				message = web.cTTPView.getString("ttp_msg_error_certificate_mismatched");
				break;
			case SslError.SSL_UNTRUSTED:
				message = web.cTTPView.getString("ttp_msg_error_certificate_untrusted");
				break;
			}
			// The shared explanation is appended, so an expired certificate gives the expired text
			// followed by this suffix.
			message += web.cTTPView.getString("ttp_msg_error_certificate_message");
	
			// The title and buttons take resource IDs from getStringId, while the message is built
			// from strings resolved by getString.
			builder.setTitle(web.cTTPView.getStringId("ttp_title_error_certificate"));
			builder.setMessage(message);
			// Neither button loads the page: a page whose certificate fails is not shown.
			builder.setPositiveButton(web.cTTPView.getStringId("ttp_btn_ok"), new WebSslCancelListener(handler));
			builder.setNegativeButton(web.cTTPView.getStringId("ttp_btn_cancel"), new WebSslCancelListener(handler));
			
			builder.create().show();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Sends the same message 2 that progress 100 sends in the chrome client, whatever the
		// error code.
		web.messageHandler.sendEmptyMessage(2);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Recorded before any branch, so even URLs handed to other apps become currentUrl.
		web.currentUrl = url;
		if(web.coreLogic.isDebug()) Log.d("TTP", url);
		// indexOf matches the text anywhere in the URL, not only in the path. Calling loadUrl and
		// returning true loads the URL in this web view explicitly instead of letting WebView
		// continue the navigation.
		if(url.indexOf("/Payment/MolPointsReturn.aspx") >=0){
			web.webView.loadUrl(url);
			return true;
		} else if(url.indexOf("/payment/CherryPayReturn.aspx") >=0){
			web.webView.loadUrl(url);
			return true;
		} else if(url.indexOf("/Payment/MyCardEWalletReturn.aspx") >=0){
			web.webView.loadUrl(url);
			return true;
		} else if(url.indexOf("https://global.mol.com") >=0 || url.indexOf("http://global.mol.com") >= 0){
			web.webView.loadUrl(url);
			return true;
		} else if(url.indexOf("https://exchange.cherrycredits.com") >=0){
			web.webView.loadUrl(url);
			return true;
		} else if(url.indexOf("http://member.mycard520.com.tw") >=0 || url.indexOf("https://member.mycard520.com.tw") >= 0){
			web.webView.loadUrl(url);
			return true;
		} else if( url.indexOf("/Payment/PayPalECDoPay.aspx") >= 0 ||
				   url.indexOf("/Payment/PayPalCancel.aspx") >= 0 ||
				   url.indexOf("/Payment/PayPalOK.aspx") >= 0
				){
			web.webView.loadUrl(url);
			return true;
		} else if(url.indexOf("www.paypal.com") >=0) {
			web.webView.loadUrl(url);
			return true;
		} else if(url.indexOf("/DigitalItem/ItemPayment/PaymentPage/PaygateCreditcardPaymentPage.aspx") >=0){
			web.webView.loadUrl(url);
			return true;
		} else if(url.indexOf("/DigitalItem/ItemPayment/PaymentPage/PaygateCreditcardPaymentPageKR.aspx") >=0){ 
			web.webView.loadUrl(url);
			return true;
		} else if(url.indexOf("/DigitalItem/ItemPayment/PaymentPage/PayletterPhonePayment.aspx") >=0){
			web.webView.loadUrl(url);
			return true;
		} else if(url.indexOf("/DigitalItem/ItemPayment/ReturnPage/PayletterPhoneReturn.aspx") >=0){
			web.webView.loadUrl(url);
			return true;
		} else if(url.indexOf("https://pg1.payletter.com/PGSVC") >=0){
			web.webView.loadUrl(url);
			return true;
		} else if(url.indexOf("http://molv3.molsolutions.com/") >=0){
			web.webView.loadUrl(url);
			return true;
		} else if(url.indexOf("http://molv4.molsolutions.com/") >=0){  
			web.webView.loadUrl(url);
			return true;
		} else if(url.indexOf("/DigitalItem/ItemPayment/ReturnPage/MolpointsPayoutReturn.aspx") >=0){
			web.webView.loadUrl(url);
			return true;
		} else if(url.indexOf("http://dev-id.gudangvoucher.com") >=0 || url.indexOf("https://www.gudangvoucher.com") >=0){
			web.webView.loadUrl(url);
			return true;
		} else if(url.indexOf("/DigitalItem/ItemPayment/ReturnPage/GudangVoucherRedirect.aspx") >=0){
			web.webView.loadUrl(url);
			return true;
		} else if(url.indexOf("https://payment.unipin.co.id") >=0) {
			web.webView.loadUrl(url);
			return true;
		} else if(url.indexOf("/DigitalItem/AppPayment/ReturnPage/UniPinReturn.aspx") >=0){
			web.webView.loadUrl(url);
			return true;
		} else if (url.startsWith("market:")) {	/* 안드로이드 마켓 URL */
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			web.startActivity(i);
			return true;
		} else if(url.startsWith("ispmobile:")) {
			/* 모바일 ISP 앱이 설치되어 있으면 실행하고, 없으면 설치 페이지를 연다 */
			if(web.canHandleUrl(url)){
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				web.startActivity(i);
				return true;
			} else {
				Toast.makeText(web.getApplicationContext(), "모바일ISP 어플이 설치되어 있지 않습니다.", Toast.LENGTH_SHORT).show();
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp"));
				web.startActivity(i);
				return true;
			}
		} else if(url.indexOf("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp") >= 0){
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			web.startActivity(i);
			return true;
		} else if(url.startsWith("vguardstart:") || url.startsWith("vguardend:") || url.startsWith("vguardcheck:")) {
			if (web.canHandleUrl(url)) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				web.startActivity(i);
				return true;
			} else {
				return false;
			}
		} else if(url.startsWith("mpocketansimclick:")) {
			if (web.canHandleUrl(url)) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				web.startActivity(i);
				return true;
			} else {
				return false;
			}
		} else if(url.startsWith("https://ansimclick.hyundaicard.com/droidx/DroidXAntivirus.apk")) {
			// Installer links are fetched on a separate thread instead of being loaded in the web
			// view.
			new ApkDownloadThread(web, url).start();
			return true;
			
		} else if(url.startsWith("droidxantivirus:")) {
			if (web.canHandleUrl(url)) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				web.startActivity(i);
				return true;
			} else {
				return false;
			}
		} else if(url.startsWith("ahnlabv3mobileplus:")){
			if (web.canHandleUrl(url)) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				web.startActivity(i);
				return true;
			} else {
				return false;
			}
		} else if(url.startsWith("ilkansimmobilevaccine:")){
			if (web.canHandleUrl(url)) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				web.startActivity(i);
				return true;
			} else {
				return false;
			}
		} else if(url.startsWith("https://www.isaackorea.net/ansim/ilkSafe.apk")) {
			new ApkDownloadThread(web, url).start();
			return true;
		} else if(url.startsWith("shinhan-sr-ansimclick:")){
			if (web.canHandleUrl(url)) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				web.startActivity(i);
				return true;
			} else {
				return false;
			}
		} else if(url.startsWith("visasktsecurity:")){
			// Unlike the other app schemes, a missing handler here starts a download of a fixed
			// installer instead of returning false.
			if (web.canHandleUrl(url)) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				web.startActivity(i);
				return true;
			} else {
				String strURL = "https://cert.hanaskcard.com/Ansim/HanaAnsim.apk";
				new ApkDownloadThread(web, strURL).start();
				return true;
			}
			
		} else if(url.startsWith("https://cert.hanaskcard.com/Ansim/HanaAnsim.apk")) {
			new ApkDownloadThread(web, url).start();
			return true;
		} else if(url.startsWith("intent:")){
			try {
	            final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
	            // a page may only start what a browser link could: no named component or selector
	            intent.addCategory(Intent.CATEGORY_BROWSABLE);
	            intent.setComponent(null);
	            intent.setSelector(null);
	            // The package comes from the parsed URL. If the URL names none, getPackage returns
	            // null and the store link is built with the text "null".
	            final boolean installed = web.isPackageInstalled(intent.getPackage());
	            if(installed) {
	            	web.startActivity(intent);
	            } else {
	                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
	                marketIntent.setData(Uri.parse("market://details?id="+intent.getPackage()));
	                web.startActivity(marketIntent);
	            }	            
	            return true;
	            
	        } catch(Exception e){
	        	e.printStackTrace();
	        	return true;
	        }  
		} else if(url.indexOf("pay.payraiz.com") >=0) {
			web.webView.loadUrl(url);
			return true;			
		} else {
			// Any other URL goes to an external app if one can handle it. Both outcomes return
			// true, so the web view never navigates to an unmatched URL by itself.
			if (web.canHandleUrl(url)) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				web.startActivity(i);
				return true;				
			} else {
				return true;
			}
		}
	}

	
}
