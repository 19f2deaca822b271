package com.ralbetor.ttp.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ralbetor.ttp.api.XmlFetcher;
import com.ralbetor.ttp.data.ApiResponse;
import com.ralbetor.ttp.data.PaymentRequest;
import com.ralbetor.ttp.view.ResultCallback;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import org.w3c.dom.Document;

public class CoreLogic {

	private SharedPreferences prefs = null;
	private Context context = null;
	
	public CoreLogic(Context context)
	{
		this.context = context;
		this.prefs = this.context.getSharedPreferences("TTP", Context.MODE_PRIVATE);
	}
	
	private String app;
	private String cp;
	
	public void SetCp(String cp) {
		this.cp = cp;
	}
	public void SetApp(String app) {
		this.app = app;
	}
	
	public final String getCp()
	{
		return cp;
	}
	public final String getApp()
	{
		return app;
	}
	
	public final boolean isJuminRegistered()
	{
		if (getPref("Jumin2").equals("")) {
			return false;
		} else {
			return true;
		}
	}
	
	public final String getCommKey() {
		String commKey = this.getPref("CommKey");
		
		try {
			commKey = AesCrypto.decrypt("YOUR_SECRET_KEY_", commKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return commKey;
	}
	
	public final String getAppKey() {
		String appKey = this.getSecurePref("AppKey");
		
		try {
			if (!appKey.equals("")) {
				appKey = AesCrypto.encrypt("YOUR_SECRET_KEY_", appKey);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return appKey;
	}
	
	public final String getPref(String key)
	{
		return prefs.getString(key, "");
	}
	
	public final String getSecurePref(String key)
	{
		String commKey = this.getCommKey();
		String encryptedText = this.getPref(key);

		if (commKey.equals("") || encryptedText.equals("")) {
			return encryptedText;
		}

		String result = encryptedText;

		try {
			result = AesCrypto.decrypt(commKey, encryptedText);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	public final void putPref(String key, String value)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public final void savePaymentState(String payResult, String payOrderNo, String appParam, String payAppInCrcyPrc) {
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Action", "Payment");
		editor.putString("PayResult", payResult);
		editor.putString("PayOrderNo", payOrderNo);
		editor.putString("AppParam", appParam);
		editor.putString("PayAppInCrcyPrc", payAppInCrcyPrc);
		editor.commit();
	}
	
	public final void savePayResult(String payResult, String payOrderNo, String appParam, String couponSeq, String payItemSeq, String payItemNm, String appSeq, String appPrc, String couponHashdata) {

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("PayResult", payResult);
		editor.putString("PayOrderNo", payOrderNo);
		editor.putString("AppParam", appParam);
		editor.putString("CouponSeq", couponSeq);
		editor.putString("ItemSeqEnc", payItemSeq);
		editor.putString("ItemName", payItemNm);
		editor.putString("AppSeqEnc", appSeq);
		editor.putString("AppInCrcyPrc", appPrc);
		editor.putString("CouponHashData", couponHashdata);
		editor.commit();
	}
	
	public final void savePayReuseGift(String payResult, String giftPinNum, String appParam) {
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("PayResult", payResult);
		editor.putString("PrefReuseGiftPinNum", giftPinNum);
		editor.putString("AppParam", appParam);
		editor.commit();
	}
	
	public final void saveItemGuideService(String svcCont) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("ItemGuideService", svcCont);
		editor.commit();
	}
	
	public final void saveEmailReceipts(ArrayList emailReceiptList) {
		SharedPreferences.Editor editor = prefs.edit();
		String encodedEmails = "";
		
		for (int i = 0; i < emailReceiptList.size(); i++) {
			encodedEmails += (String) emailReceiptList.get(i);
			
			if (i < emailReceiptList.size() - 1) {
				encodedEmails += ",";
			}
		}
		
		editor.putString("EmailReceipt", encodedEmails);
		editor.commit();
	}
	
	public final  ArrayList getEmailReceipts() {
		String encodedEmails = prefs.getString("EmailReceipt", "");
		ArrayList emailReceiptList = new ArrayList();
		
		String[] emails = encodedEmails.split(",");
		for (int i = 0; i < emails.length; i++) {
			if (!CoreUtil.isNull(emails[i])) {
				emailReceiptList.add(emails[i]);
			}
		}
		
		return emailReceiptList;
	}
	
	public final void saveAppSettings(String appMode, 
									String appUsePayPhone, 
									String appUsePayGift, 
									String appUsePayCulture, 
									String appUsePayGame,  
									String appUsePayBook, 
									String appUsePayHappy,									
									String appUsePayTeenCash, 
									String appUsePayOnCash, 
									String appUsePayEggMoney,
									String appUsePayPaypal, 
									String appUsePayCard,  
									String appUsePayCardUS,
									String appUsePayMol,
									String appUsePayMolCoupon,
									String appUsePayCherry,
									String appUsePayMyCardEWallet,
									String appUsePayMyCardInGame,
									String appUsePayGudang,
									String appUsePayGameOn,
									String appUsePayUniPin,
									String appParam, 
									String countryCode,
									String paramValue,
									String appUsePayPayletterPhone,
									String appUsePayVtc) {

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("AppMode", appMode);
		editor.putString("AppUsePayPhone", appUsePayPhone);
		editor.putString("AppUsePayGift", appUsePayGift);
		editor.putString("AppUsePayCulture", appUsePayCulture);
		editor.putString("AppUsePayGame", appUsePayGame);
		editor.putString("AppUsePayBook", appUsePayBook);
		editor.putString("AppUsePayHappy", appUsePayHappy);
		editor.putString("AppUsePayTeenCash", appUsePayTeenCash);
		editor.putString("AppUsePayOnCash", appUsePayOnCash);
		editor.putString("AppUsePayEggMoney", appUsePayEggMoney);
		editor.putString("AppUsePayCard", appUsePayCard);
		editor.putString("AppUsePayCardUS", appUsePayCardUS);
		editor.putString("AppUsePayPaypal", appUsePayPaypal);
		editor.putString("AppUsePayMol", appUsePayMol);
		editor.putString("AppUsePayMolCoupon", appUsePayMolCoupon);
		editor.putString("AppUsePayCherry", appUsePayCherry);
		editor.putString("AppUsePayMyCardEWallet", appUsePayMyCardEWallet);
		editor.putString("AppUsePayMyCardInGame", appUsePayMyCardInGame);
		editor.putString("AppUsePayGudang", appUsePayGudang);
		editor.putString("AppUsePayGameOn", appUsePayGameOn);
		editor.putString("AppUsePayUniPin", appUsePayUniPin);
		editor.putString("AppParam", appParam);
		editor.putString("CountryCode", countryCode);
		editor.putString("ParamValue", paramValue);		
		editor.putString("AppUsePayPayletterPhone", appUsePayPayletterPhone);
		editor.putString("AppUsePayVtc", appUsePayVtc);		
		editor.commit();
	}
	
	public final void savePayItem(String payItemSeq,
			  						String payItemNm,
			  						String payCPSeq,
			  						String payCPName,
			  						String payPrice,
			  						String payCurrency) {
	
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("PayItemSeq", payItemSeq);
		editor.putString("PayItemNm", payItemNm);
		editor.putString("PayCPSeq", payCPSeq);
		editor.putString("PayCPName", payCPName);
		editor.putString("PayPrice", payPrice);
		editor.putString("PayCurrency", payCurrency);
		editor.commit();
	}
	
	public final void savePayItemDetail(String payItemSeq,
			  						String payItemNm,
			  						String payCPSeq,
			  						String payCPName,
			  						String payPrice,
			  						String payCurrency,
			  						String payMthd,
			  						String payMthdGrp) {
	
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("PayItemSeq", payItemSeq);
		editor.putString("PayItemNm", payItemNm);
		editor.putString("PayCPSeq", payCPSeq);
		editor.putString("PayCPName", payCPName);
		editor.putString("PayPrice", payPrice);
		editor.putString("PayCurrency", payCurrency);
		editor.putString("PayMthd", payMthd);
		editor.putString("PayMthdGrp", payMthdGrp);
		editor.commit();
	}
	
	public final void saveAppPayDetail(String appSeq,
			  						String appInCrcyNm,
			  						String payCPSeq,
			  						String payCPName,
			  						String appPrc,
			  						String appCurrency,
			  						String payMthd,
			  						String payMthdGrp) {
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("PayAppSeq", appSeq);
		editor.putString("PayAppInCrcyNm", appInCrcyNm);
		editor.putString("PayCPSeq", payCPSeq);
		editor.putString("PayCPName", payCPName);
		editor.putString("PayAppPrc", appPrc);
		editor.putString("PayCurrency", appCurrency);
		editor.putString("PayMthd", payMthd);
		editor.putString("PayMthdGrp", payMthdGrp);
		editor.commit();
	}
	
	public final void clearPayState() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Action", "");
		editor.putString("PayResult", "");
		editor.putString("PayOrderNo", "");
		editor.putString("AppParam", "");
		editor.commit();		
	}
	
	public final void clearPayParam() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("PayParam", "");
		editor.putString("PayCPSeq", "");
		editor.putString("PayCPName", "");
		editor.putString("PayPrice", "");
		editor.commit();		
	}
	
	public final void clearAll() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();		
	}
	
	public final void clearItemState() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Action", "");
		editor.putString("ItemSeqEnc", "");
		editor.putString("ItemName", "");
		editor.putString("AppSeqEnc", "");
		editor.putString("AppInCrcyPrc", "");
		editor.putString("CouponHashData", "");
		editor.putString("PayResult", "");
		editor.putString("PayOrderNo", "");
		editor.putString("APP_PARAM", "");
		editor.commit();		
	}
	
	public final void clearResultState() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Action", "");
		editor.putString("RESULT_CODE", "");
		editor.putString("GIFT_PIN_NUM", "");
		editor.putString("PayResult", "");
		editor.putString("PayOrderNo", "");
		editor.putString("APP_PARAM", "");
		editor.commit();		
	}
	
	public final void saveEncryptedPref(String key, String plainText) {

		String commKey = this.getCommKey();
		String encryptedText = "";

		if (commKey.equals("") || plainText == null || plainText.equals("")) {
			return;
		}

		try {
			encryptedText = AesCrypto.encrypt(commKey, plainText);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (encryptedText != "") {
			putPref(key, encryptedText);
		}
	}
	
	//get mobile phone no
	public final String getPhoneNumber(){
	    TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
	    String number = tm.getLine1Number();
	    
	    if (number != null) {
	    	if (number.startsWith("+82")) {
		        number = number.replace("+82", "0");
		    }
	    }
	    
	    return number;
	}
	
	private String getCountryCode() {
		
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
		
		if (!TextUtils.isEmpty(tm.getSimCountryIso())){
		    // SIM country code is available 
		    return tm.getSimCountryIso();
		}
		if (!TextUtils.isEmpty(tm.getNetworkCountryIso())) {
		    return tm.getNetworkCountryIso();
		}
		
		String countryCode = Locale.getDefault().getCountry();
		
		String publicIp = fetchPublicIp();
		if (!CoreUtil.isNull(publicIp)) {
			String[] expl = publicIp.split("\\.");
			long ipNumber = 0;
			
			for (int i=0;i<expl.length; i++) {
				ipNumber = ipNumber + (long)(Integer.parseInt(expl[i]) * Math.pow(256, 3-i));
			}
			
			String requestUrl = "https://api.billing.example:7443/DigitalItem/Comm/GetCtryFromIP.aspx?IP=" + ipNumber;
			
			Document xml = XmlFetcher.fetchXml(requestUrl);
			if (xml == null) {
				return countryCode;
			}
			
			ApiResponse response = TtpApiHelper.parseSimpleResult(xml);
			if (response != null) {
				if (response.code.equals("100")) {
					String responseCountryCode =response.returnValue1;
					if (!CoreUtil.isNull(responseCountryCode)) {
						return responseCountryCode;
					}
				}
			}
			
		}
		
		return countryCode;
		
	}
	
	private static String fetchPublicIp(){
	    String ip = null;
	    try {
	        URL whatismyip = new URL("http://checkip.amazonaws.com/");
	        URLConnection con = CoreUtil.openTrustedConnection(whatismyip);
	        con.setConnectTimeout(5000); // timeout in 5 seconds

	        InputStream stream = con.getInputStream();
	        BufferedReader in = new BufferedReader(new InputStreamReader(stream));
	        ip = in.readLine(); // you get the IP as a String
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    
	    return ip;
	}
	
	public final void registerUser(final ResultCallback resultCallback)
	{
		String mobileNo = getPhoneNumber();
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		String deviceId = tm.getDeviceId();
		String manufacturer = android.os.Build.MANUFACTURER;
		
		TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	    String carrierName = manager.getNetworkOperatorName();
	    
	    // LG devices reporting an empty operator name are set to LG U+
	    if (carrierName.trim().equals("") && manufacturer.toLowerCase().equals("lge")) {
	    	carrierName = "LG U+";
	    }
	    
	    String model = android.os.Build.MODEL;
		String appVersion = "Android" + android.os.Build.VERSION.SDK;
		String libVersion = "1.5.1";
		String accountNames = getAccountNames();
		String appDeviceUuid = getDeviceUuid(this.context);
		String appCp = app;
		String countryCode = getCountryCode();
		
		PaymentRequest paymentRequest = new PaymentRequest(
				mobileNo, deviceId, carrierName, manufacturer, model, appVersion, libVersion, accountNames, appDeviceUuid, Integer.parseInt(appCp), countryCode);

		JSONObject json = paymentRequest.toJson();

		TtpApiHelper ttpApiHelper = new TtpApiHelper("YOUR_SECRET_KEY_");
		String encryptedP = ttpApiHelper.encrypt(json.toString());

		String requestUrl = String.format("http://%s/v1/user/register?P=%s", "api.gateway.example", encryptedP);

		Log.d("TTP", requestUrl);
		
		JsonObjectRequest req = new TokenJsonRequest(this, requestUrl,
				new RegisterResponseListener(this, mobileNo, resultCallback),
				new RegisterErrorListener(resultCallback));

		int socketTimeout = 5000; //5 seconds - change to what you want
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		req.setRetryPolicy(policy);
		
		RequestQueue queue = Volley.newRequestQueue(this.context);
		queue.getCache().clear();
		queue.add(req);
	}
	
	public static Map getAuthHeaders() {

		String deviceManagementId = "YOUR_USERNAME";
		String deviceManagementPassword = "YOUR_PASSWORD";
		
		Map authHeaders = new HashMap();

		String base = deviceManagementId + ":" + deviceManagementPassword;
		String auth = "Basic " + Base64.encodeToString(base.getBytes(), Base64.NO_WRAP);

		authHeaders.put("Authorization", auth);
		authHeaders.put("User-Agent", "payment-library");
		authHeaders.put("Accept", "application/json");
		
		return authHeaders;
	}
	
	public final void checkIn() {

		String appVersion = "Android" + android.os.Build.VERSION.SDK;
		String libVersion = "1.5.1";
		
		String commKey = this.getCommKey();
		String appKey = this.getAppKey();
		
		String unencryptedP = String.format("AppCP=%s&OS=%s&Package=%s", cp, appVersion, libVersion);
		String encryptedP = AesCrypto.encrypt(commKey, unencryptedP);
		
		String requestUrl = String.format("https://api.billing.example:7443/User/CheckInBS.aspx?A=%s&P=%s", appKey, encryptedP);
        Document xml = XmlFetcher.fetchXml(requestUrl);
        
		if (xml == null) {
			return;
		}
		
		ApiResponse response = TtpApiHelper.parseSimpleResult(xml);
		
		if (response != null) {
			if (response.code.equals("100")) {
				if (response.returnValue1.equals("1")) {
					putPref("Kids", "Y");
				} else {
					putPref("Kids", "N");
				}
			}
			
		}
	}
	
	public final ApiResponse getBirthday() {

		String commKey = this.getCommKey();
		String appKey = this.getAppKey();
		
		String unencryptedP = String.format("AppCP=%s", cp);
		String encryptedP = AesCrypto.encrypt(commKey, unencryptedP);
		
		String requestUrl = String.format("https://api.billing.example:7443/User/GetBirthday.aspx?A=%s&P=%s", appKey, encryptedP);
        Document xml = XmlFetcher.fetchXml(requestUrl);
        
		if (xml == null) {
			return null;
		}
		
		return TtpApiHelper.parseSimpleResult(xml);
	}

	public final void consumeCoupon(String cpnCode, String appSeq, String cpSeq, String appParam, final ResultCallback resultCallback) {

		String commKey = this.getCommKey();
		String appKey = this.getAppKey();
		
		String unencryptedP = String.format("appCP=%s&appSeq=%s&cpSeq=%s&cpnCode=%s&appParam=%s", cp, appSeq, cpSeq, cpnCode, appParam);
		String encryptedP = AesCrypto.encrypt(commKey, unencryptedP);
		
		String requestUrl = String.format("http://%s/coupon/consume?A=%s&P=%s", "api.gateway.example", appKey, encryptedP);

		Log.d("TTP", requestUrl);
		
		JsonObjectRequest req = new TokenJsonRequestCopy(this, requestUrl,
				new JsonResultListener(resultCallback),
				new SimpleErrorListener(resultCallback));

		int socketTimeout = 5000; //5 seconds - change to what you want
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		req.setRetryPolicy(policy);
		
		RequestQueue queue = Volley.newRequestQueue(this.context);
		queue.getCache().clear();
		queue.add(req);
	}
	
	public final ApiResponse consumeGiftPin(String giftPinNum, String appSeq, String cpSeq, String appParam) {

		String commKey = this.getCommKey();
		String appKey = this.getAppKey();
		
		String unencryptedP = String.format("appCP=%s&appSeq=%s&cpSeq=%s&giftPinNum=%s&appParam=%s", cp, appSeq, cpSeq, giftPinNum, appParam);
		String encryptedP = AesCrypto.encrypt(commKey, unencryptedP);
		
		String requestUrl = String.format("https://api.billing.example:7443/ReuseGift/ConsumeReuseGift.aspx?A=%s&P=%s", appKey, encryptedP);
        Document xml = XmlFetcher.fetchXml(requestUrl);
        
		if (xml == null) {
			return null;
		}
		
		return TtpApiHelper.parseSimpleResult(xml);
	}
	
	public final ApiResponse updateUser(String name, String jumin, boolean autoLogin, String recv) {

		String commKey = this.getCommKey();
		String appKey = this.getAppKey();

		String juminFront = "";

		if (jumin.length() == 13) {
			juminFront = jumin.substring(0, 6);
		}

		String unencryptedP = String.format("AppCP=%s&Name=%s&Jumin=%s&Recv=%s", cp, name, juminFront,
				recv);
		String encryptedP = AesCrypto.encrypt(commKey, unencryptedP);

		String requestUrl = String.format("https://api.billing.example:7443/User/UpdateUser.aspx?A=%s&P=%s", appKey, encryptedP);
		Document xml = XmlFetcher.fetchXml(requestUrl);

		if (xml == null) {
			return null;
		}

		ApiResponse response = TtpApiHelper.parseSimpleResult(xml);

		if (response != null) {
			if (response.code.equals("100")) {
				if (name != "") saveEncryptedPref("Name", name);

				if (jumin != "" && jumin.length() == 13)
					saveEncryptedPref("Jumin2", jumin.substring(6, 13));

				putPref("LastRecv", response.returnValue1);
				saveEncryptedPref("UserInfo", recv);
				
				if (autoLogin) {
					putPref("AutoLogin", "Y");
				} else {
					putPref("AutoLogin", "");
				}
			}
		}

		return response;
	}

	public final boolean updateKids(String yn) {
		
		try
		{
			String commKey = this.getCommKey();
			String appKey = this.getAppKey();
			
			String unencryptedP = String.format("Kids=%s", yn);
			String encryptedP = AesCrypto.encrypt(commKey, unencryptedP);
			
			String requestUrl = String.format("https://api.billing.example:7443/User/UpdateKids.aspx?A=%s&P=%s", appKey, encryptedP);
	        Document xml = XmlFetcher.fetchXml(requestUrl);
	        
			if (xml == null) {
				return false;
			}
			
			ApiResponse response = TtpApiHelper.parseSimpleResult(xml);
			
			if (response != null) {
				if (response.code.equals("100")) {
					return true;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();			
		}
		
		return false;
	}
	
	public final boolean isDebuggable() {
		
		Context mContext = this.context;
		PackageManager manager = mContext.getPackageManager();

		ApplicationInfo appInfo = null;

		try {
			appInfo = manager.getApplicationInfo(mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE) {
			return true;
		} else {
			return false;
		}
	}
	
	private String getAccountNames() {
		AccountManager manager = AccountManager.get(this.context);
		Account[] accounts = manager.getAccounts();
		ArrayList<String> emailList = new ArrayList<String>();

		for (int i = 0; i < accounts.length; i++) {
			String email = accounts[i].name;
			if (TtpApiHelper.isValidEmail(email)) {
				emailList.add(email);
			}
		}

		return TextUtils.join(",", TtpApiHelper.distinctList(emailList));
	}
	
	private String getDeviceUuid(Context context)
	{
		UUID uuid = null;
		final String MY_DEVICE_UUID = "DeviceUUID";
		String storedDeviceUuid = getPref(MY_DEVICE_UUID);

		if (!CoreUtil.isNull(storedDeviceUuid))	{
			uuid = UUID.fromString(storedDeviceUuid);
		} else {
			final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			try
			{
				// On some buggy devices, androidId could be 9774d56d682e549c 
				if (!"9774d56d682e549c".equals(androidId)) {
					uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
				} else {
					final String deviceId = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
					uuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
				}
			}
			catch (UnsupportedEncodingException e)
			{
				throw new RuntimeException(e);
			}
			
			putPref(MY_DEVICE_UUID, uuid.toString());
		}
		
		return uuid.toString();
	}
	
}
