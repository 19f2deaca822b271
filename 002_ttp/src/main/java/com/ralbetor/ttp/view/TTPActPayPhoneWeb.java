/*
 * Opens a phone-billing payment page in a WebView and turns the page's JavaScript callbacks into a
 * payment result. StartTTPActivity gathers purchase values from coreLogic and the launch extras,
 * adds a SHA-256 signature over them, and loads the page with the values as a query string.
 * WebAppInterface's callbacks store a PaymentApi in payResult and only then send message 51 to
 * handler, so payResult is set before the handler sees the message. onBackPressed keeps the user
 * on the page while a billing address is showing.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;
import com.ralbetor.ttp.core.TtpApiHelper;
import com.ralbetor.ttp.core.PaymentApi;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Activity to manage Phone Payment (Web)
 */
public class TTPActPayPhoneWeb extends TTPActBase {

	public static final String TAG = TTPActPayPhoneWeb.class.getSimpleName();
	
	private LinearLayout titleWrap;
	private TextView titleView;
	WebView webView;
	
	private String title;
	private String url;
	
	/**
	 * Written by the JavaScript callbacks, which WebView runs on its own background thread, and
	 * read after message 51 reaches handler.
	 */
	PaymentApi payResult;
	
	String appParam;
	/**
	 * Read by onBackPressed to decide whether back is allowed; while null, back behaves normally.
	 */
	String currentUrl;
	
	private String phoneNumber;
	
	/**
	 * Any exception during setup shows its message in a toast and finishes the activity, so the
	 * page is never shown half-configured.
	 */
	@Override
	protected void StartTTPActivity() {
		super.StartTTPActivity();
		
		try {					
			Bundle bundle = getIntent().getExtras();
			
			title = bundle.getString("WebTitle");
			url = bundle.getString("WebUrl");		
			phoneNumber = bundle.getString("PhoneNumber");
			
			url = "https://billing.shop.example/pay/android/item/danalphone.do";
			
			
			// Parameters for phone billing
			HashMap<String, String> params = new HashMap<String, String>();
			
			// basic
			String paramValue = coreLogic.getParam("ParamValue");
			String payCpName = coreLogic.getParam("PayCPName");
			String payCpSeq = coreLogic.getParam("PayCPSeq");
			String payItemSeq = coreLogic.getParam("PayItemSeq");
			String payPrice = coreLogic.getParam("PayPrice");
			String payCurrency = coreLogic.getParam("PayCurrency");
			String countryCode = coreLogic.getParam("CountryCode");
			appParam = coreLogic.getParam("AppParam");
			String memberId = coreLogic.getAppKey();
			String memberKey = coreLogic.getCommKey();
			String ttpRegister = coreLogic.getParam("TTPRegister");
			String phone = coreLogic.getPhoneNumber();
			
			// Set data about basic information of payment product
			params.put("sParamValue", paramValue);
			params.put("sPayCPName", payCpName);
			params.put("sPayCPSeq", payCpSeq);
			params.put("sPayItemSeq", payItemSeq);
			params.put("sPayPrice", payPrice);
			params.put("sPayCurrency", payCurrency);
			params.put("sCountryCode", countryCode);
			
			// Add information 
			params.put("sAppParam", appParam);
			params.put("sPhone", phone);
			params.put("sPhoneNumber", phoneNumber);
			
			params.put("val1", memberId);
			params.put("val2", memberKey);
			params.put("val3", ttpRegister);

			// Prepare for the verification
			StringBuilder sbSignature = new StringBuilder();
			// The signature input is these ten values in this fixed order, each passed through
			// nullToEmpty and joined with no separator; val1 to val3 are sent but not signed. For
			// example, price 1000 and currency KRW contribute "1000KRW" at that position.
			sbSignature.append(TtpApiHelper.nullToEmpty(params.get("sParamValue")));
			sbSignature.append(TtpApiHelper.nullToEmpty(params.get("sPayCPName")));
			sbSignature.append(TtpApiHelper.nullToEmpty(params.get("sPayCPSeq")));
			sbSignature.append(TtpApiHelper.nullToEmpty(params.get("sPayItemSeq")));
			sbSignature.append(TtpApiHelper.nullToEmpty(params.get("sPayPrice")));
			sbSignature.append(TtpApiHelper.nullToEmpty(params.get("sPayCurrency")));
			sbSignature.append(TtpApiHelper.nullToEmpty(params.get("sCountryCode")));
			sbSignature.append(TtpApiHelper.nullToEmpty(params.get("sAppParam")));
			sbSignature.append(TtpApiHelper.nullToEmpty(params.get("sPhone")));
			sbSignature.append(TtpApiHelper.nullToEmpty(params.get("sPhoneNumber")));

			Log.d(TAG, sbSignature.toString());
			
			String signature = CoreUtil.sha256Hex(sbSignature.toString());
			// The digest is added only after the input string is built, so the signature does not
			// cover itself.
			params.put("signature", signature);
			
			// Append the parameters as query string
			url += "?" + CoreUtil.buildQueryString(params);	

			titleWrap = (LinearLayout)findViewById(cTTPView.getId("ttp_ll_title_wrap"));
			titleView = (TextView)findViewById(cTTPView.getId("ttp_tv_title_center"));
			webView = (WebView)findViewById(cTTPView.getId("ttp_wv_contents"));
			
			titleView.setText(title);
			
			// With no title in the extras, the whole title bar is hidden rather than left empty.
			if (TextUtils.isEmpty(title)) {
				titleWrap.setVisibility(View.GONE);
			}
			
			// WebView settings
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setSupportZoom(false);
			webView.getSettings().setDisplayZoomControls(false);
			webView.getSettings().setDomStorageEnabled(true);
			
			// History and cache, including disk files, are cleared so each payment starts from a
			// fresh load.
			webView.clearHistory();
			webView.clearCache(true);
			
			// setMixedContentMode and setAcceptThirdPartyCookies exist only from API 21, so older
			// devices keep WebView defaults.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			    webView.getSettings().setMixedContentMode(
                        WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

			    CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				cookieManager.setAcceptThirdPartyCookies(webView, true);							
			}

			// Set event
			webView.setWebViewClient(new PhoneWebViewClient(this));
			webView.setWebChromeClient(new PhoneWebChromeClient(this));
			// The result bridge is registered under the JavaScript name TeleditApp, which is the
			// name the page calls.
			webView.loadUrl(url);
			
			// Bridge receiving callbacks from the page
			webView.addJavascriptInterface(new PayResultBridge(this), "TeleditApp");
			
		} catch(Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), e.getMessage() ,Toast.LENGTH_SHORT).show();
    		finish();
    		return;
		} 
	}

	/**
	 * Returns whether an activity can handle the given url
	 */
	public final boolean canResolveUrl(String url){
	    // Asks the package manager for activities that accept ACTION_VIEW on this URI with
	    // MATCH_DEFAULT_ONLY; one or more matches gives true, none gives false.
	    Uri parsedUri = Uri.parse(url);
	    Intent intent = new Intent(Intent.ACTION_VIEW, parsedUri);
	    PackageManager packageManager = getPackageManager();
	    List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent,
	            PackageManager.MATCH_DEFAULT_ONLY);
	    return !resolveInfos.isEmpty();
	}
	
	/**
	 * JavaScript bridge receiving the payment result
	 */
	public static class WebAppInterface implements JavascriptCallback {
		private TTPActPayPhoneWeb web;
		
		public WebAppInterface(TTPActPayPhoneWeb web) {
			this.web = web;
		}
		
		/**
		 * Called from Javascript
		 */
		@JavascriptInterface
		public void TTPCardPayWebCallback(String result) {
			// payResult is reset first, so a null or unparsable result still leaves an empty
			// PaymentApi rather than a previous payment's result.
			web.payResult = new PaymentApi();
			
			if (result != null) {				
				try {
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					// Entity references in the page-supplied XML are not expanded.
					dbf.setExpandEntityReferences(false);
					DocumentBuilder build = dbf.newDocumentBuilder();
				    Document document = build.parse(new InputSource(new StringReader(result)));
					
					web.payResult = PaymentApi.parseResult(document);
				} catch (Exception e) {
					// On a parse failure only the message is logged; the empty PaymentApi stays
					// and the handler is still signalled.
					Log.d(TAG, e.getMessage());
				}
			}
			
			// The handler is signalled on every path, so the activity always learns the callback
			// finished, even with an empty result.
			web.handler.sendEmptyMessage(51);		
		}
		

		/**
		 * Overload for pages that pass the result as four separate strings; returnValue is stored
		 * under the key ExceptionMessage, and populate fills payResult from this map.
		 */
		@JavascriptInterface
		public void TTPCardPayWebCallback(String code, String message, String returnValue,
				String returnValueParam) {
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("Code", code);
			data.put("Message", message);
			data.put("ExceptionMessage", returnValue);
			data.put("ReturnValueParam", returnValueParam);
			
			web.payResult = new PaymentApi();
			web.payResult.populate(data);
			
			web.handler.sendEmptyMessage(51);			
		}
		
	
		/**
		 * Called from Javascript
		 */
		@JavascriptInterface
		public void TTPPayPalWebCallback(String result) {
			// Same handling as the card callback: XML is parsed with entity expansion off, and
			// failure leaves an empty result.
			web.payResult = new PaymentApi();
			
			if (result != null) {				
				try {
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					dbf.setExpandEntityReferences(false);
					DocumentBuilder build = dbf.newDocumentBuilder();
				    Document document = build.parse(new InputSource(new StringReader(result)));
					
					web.payResult = PaymentApi.parseResult(document);
				} catch (Exception e) {
					Log.d(TAG, e.getMessage());
				}
			}
			
			web.handler.sendEmptyMessage(51);		
		}
	}
	
	/**
	 * Receives the payment result message (51)
	 */
	final Handler handler = new PhoneWebHandler(this);
	
	
	@Override
	public void onBackPressed() {
		// web : do not return to prev page when payment
		if (currentUrl != "" && currentUrl != null) {
			// Back is swallowed with a toast while the current address contains any of these three
			// markers, so the user cannot leave mid-payment; any other address falls through to
			// the default back handling.
			if (currentUrl.indexOf("billing.shop.example") >= 0 || currentUrl.indexOf("teledit.com") >= 0 || currentUrl.indexOf("/jsp/danal/Ready.jsp") >= 0) {
				Toast.makeText(getApplicationContext(), cTTPView.getStringId("ttp_msg_push_back_pressed"), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		super.onBackPressed();
	}
	
	
	
}
