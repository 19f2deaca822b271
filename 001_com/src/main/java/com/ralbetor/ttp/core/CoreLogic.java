/*
 * Keeps a payment library's per-device state in one private SharedPreferences file and exchanges
 * requests with the payment servers. Values such as the phone number, app key, name and user info
 * are stored encrypted under a communication key, which registerUser saves first, itself encrypted
 * under a fixed key. Blocking server calls build a query string, encrypt it with that key, send
 * the app key as parameter A, parse the XML reply and save returned values only on code "100"; the
 * callback forms queue Volley JSON requests instead. Payment, item and result fields written by
 * the save methods are blanked again by the matching clear methods.
 */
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
import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.data.ApiResponse;
import com.ralbetor.ttp.data.InfoEntry;
import com.ralbetor.ttp.data.InfoList;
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
	/**
	 * The single preference store that every getter, setter and server call reads and writes, so
	 * all instances built on the same context share one state.
	 */
	private SharedPreferences prefs;
	
	/**
	 * Set by SetCp and sent as the AppCP field of the XML-based user and coupon requests.
	 */
	private String cpCode;
	/**
	 * Set by SetApp; registerUser(ResultCallback) parses it with Integer.parseInt, so it must hold
	 * a decimal number there or that call throws NumberFormatException.
	 */
	private String appCode;
	
	private Context context;	
	
	/**
	 * Opens the preference file named "TTP" in private mode; the codes stay null until SetCp and
	 * SetApp are called.
	 */
	public CoreLogic(Context context) {
		this.context = context;		
		this.prefs = this.context.getSharedPreferences("TTP", Context.MODE_PRIVATE);	
	}
	
	public void SetCp(String code) {
		this.cpCode = code;
	}
	
	public void SetApp(String code) {
		this.appCode = code;
	}
	
	public final String getCpCode() {
		return this.cpCode;
	}
	
	
	public final String getAppCode() {
		return this.appCode;
	}
	
	/**
	 * Tests only that some AppKey text is stored; the stored value is never decrypted here, so any
	 * non-empty ciphertext counts.
	 */
	public final boolean hasAppKey() {
		if (getPref("AppKey").equals("")) {
			return false;
		} else {
			return true;
		}
	}
	
	public final boolean hasJumin2() {		
		if (getPref("Jumin2").equals("")) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Reads the CommKey that registerUser stored and decrypts it with the fixed key; if decrypt
	 * throws, the stored text is returned unchanged. Most stored values and every encrypted
	 * request depend on this result.
	 */
	public final String getCommKey() {		
		String ret = getPref("CommKey");
		
		try {
			ret = CryptoUtil.decrypt("CHANGE_ME_KEY_16", ret);
		} catch (Exception e) {
			e.printStackTrace();			
		}
		
		return ret;
	}
	
	/**
	 * Decrypts the stored AppKey with the communication key, then encrypts it again with the fixed
	 * key, so the value callers send as parameter A is that fixed-key ciphertext; an empty stored
	 * key stays empty.
	 */
	public final String getAppKey() {
		String ret = getEncryptedPref("AppKey");
		
		try {
			if (ret.equals("")) {
				ret = "";
			} else {
				ret = CryptoUtil.encrypt("CHANGE_ME_KEY_16", ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		return ret;
	}
	
	public final String getPref(String key) {
		return prefs.getString(key, "");
	}
	
	/**
	 * Decrypts only when both the communication key and the stored value are non-empty; otherwise,
	 * or when decrypt throws, it returns the stored text as it is, so a missing key yields "".
	 */
	public final String getEncryptedPref(String key) {
		String comm;
		String ret;
		
		comm = getCommKey();		
				
		ret = getPref(key);
		
		if (comm.equals("") == false && ret.equals("") == false) {
			try {
				ret = CryptoUtil.decrypt(comm, ret);
			} catch (Exception e) {
				e.printStackTrace();				
			}
		}
		
		return ret;
	}
	
	/**
	 * Uses commit, which writes synchronously, so a value is readable by the next getPref as soon
	 * as this returns.
	 */
	public final void savePref(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString(key, value);
		editor.commit();		
	}	
	
	/**
	 * Marks the stored Action as "Payment" with result, order, parameter and in-app price;
	 * clearPayResult later blanks the first four but leaves PayAppInCrcyPrc.
	 */
	public final void savePaymentResult(String result, String orderId, String appParam, String appInPrice) {
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString("Action", "Payment");
		editor.putString("PayResult", result);
		editor.putString("PayOrderNo", orderId);
		editor.putString("AppParam", appParam);
		editor.putString("PayAppInCrcyPrc", appInPrice);				
		
		editor.commit();
	}
	
	/**
	 * Writes the same Action, result, order and parameter keys as savePaymentResult, plus coupon
	 * and item fields, in one commit.
	 */
	public final void savePaymentDetail(String result, String orderId, String appParam, String couponSeq, String itemSeqEnc, String itemName) {
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString("Action", "Payment");
		editor.putString("PayResult", result);
		editor.putString("PayOrderNo", orderId);
		editor.putString("AppParam", appParam);				
		editor.putString("CouponSeq", couponSeq);
		editor.putString("ItemSeqEnc", itemSeqEnc);
		editor.putString("ItemName", itemName);	
		
		editor.commit();
	}
	
	public final void saveItemGuideService(String ign) {
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString("ItemGuideService", ign);		
		editor.commit();
	}
	
	/**
	 * Joins with commas and no trailing comma: ["a@x", "b@y"] becomes "a@x,b@y", and an empty list
	 * stores "".
	 */
	public final void saveEmailReceipt(ArrayList<String> email) {
		String str = "";
		
		SharedPreferences.Editor editor = prefs.edit();
		
		for(int i=0;i<email.size();i++) {
			str += email.get(i);
			
			if (i < email.size() - 1) {
				str += ",";
			}
		}
		
		editor.putString("EmailReceipt", str);
		editor.commit();
	}
	
	/**
	 * Splits the stored text on commas and keeps only pieces CoreUtil.isNull accepts, so blanks,
	 * "null" and "NULL" are dropped; an empty store splits into one empty piece, which gives an
	 * empty list.
	 */
	public final ArrayList<String> getEmailReceipt() {
		String str = "";
		ArrayList<String> ret = new ArrayList<String>();
		
		str = prefs.getString("EmailReceipt", "");
		
		String[] arr = null;
		arr = str.split(",");
				
		for(int i=0;i<arr.length;i++) {
			if (CoreUtil.isNull(arr[i]) == false) {
				ret.add(arr[i]);				
			} 
		}
		
		return ret;
	}
	
	/**
	 * Callers must pass flags by position: the paypal flag comes before the card flags in the
	 * parameter list even though it is written after them, and appUsePayCardUs goes to the key
	 * "AppUsePayCardUS". The overload taking appUsePayVtc writes the same keys plus AppUsePayVtc.
	 */
	public final void saveAppSettings(String appMode, 
		String appUsePayPhone, String appUsePayGift, String appUsePayCulture,
		String appUsePayGame, String appUsePayBook, String appUsePayHappy,
		String appUsePayTeenCash, String appUsePayOnCash, String appUsePayEggMoney,							
		String appUsePayPaypal, String appUsePayCard, String appUsePayCardUs,
		String appUsePayMol, String appUsePayMolCoupon, String appUsePayCherry,
		String appUsePayMyCardEWallet, String appUsePayMyCardInGame, String appUsePayGudang,
		String appUsePayGameOn, String appUsePayUniPin,
		String appParam,
		String countryCode,
		String paramValue,
		String appUsePayPayletterPhone) {
		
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
		
		/* 해외용 */
		editor.putString("AppUsePayCard", appUsePayCard);
		editor.putString("AppUsePayCardUS", appUsePayCardUs);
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
		
		editor.commit();
	}
	
	/**
	 * Stores the chosen item; PayCPSeq, PayCPName and PayCurrency are the same keys the app-detail
	 * savers use, so an item choice and an app choice overwrite each other's shared fields.
	 */
	public final void savePayItem(String payItemSeq, String payItemNm, String payCpSeq, String payCPName, String payPrice, String payCurrency) {
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString("PayItemSeq", payItemSeq);
		editor.putString("PayItemNm", payItemNm);
		editor.putString("PayCPSeq", payCpSeq);
		editor.putString("PayCPName", payCPName);
		editor.putString("PayPrice", payPrice);
		editor.putString("PayCurrency", payCurrency);
		
		editor.commit();
		
		
	}
	
	/**
	 * Same keys as savePayItem plus the payment method and its group.
	 */
	public final void savePayItemDetail(String payItemSeq, String payItemNm, String payCpSeq, String payCPName, String payPrice, String payCurrency, String payMthd, String payMthdGrp) {
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString("PayItemSeq", payItemSeq);
		editor.putString("PayItemNm", payItemNm);
		editor.putString("PayCPSeq", payCpSeq);
		editor.putString("PayCPName", payCPName);
		editor.putString("PayPrice", payPrice);
		editor.putString("PayCurrency", payCurrency);
		editor.putString("PayMthd", payMthd);
		editor.putString("PayMthdGrp", payMthdGrp);
		
		editor.commit();
		
		
	}
	
	/**
	 * Writes exactly the keys saveAppPayDetail writes; the in-app name and price go to
	 * PayAppInCrcyNm and PayAppPrc rather than the item keys.
	 */
	public final void savePayAppDetail(String payAppSeq, String payAppInCrcyNm, String payCpSeq, String payCPName, String payAppPrc, String payCurrency, String payMthd, String payMthdGrp) {
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString("PayAppSeq", payAppSeq);
		editor.putString("PayAppInCrcyNm", payAppInCrcyNm);
		editor.putString("PayCPSeq", payCpSeq);
		editor.putString("PayCPName", payCPName);
		editor.putString("PayAppPrc", payAppPrc);
		editor.putString("PayCurrency", payCurrency);
		editor.putString("PayMthd", payMthd);
		editor.putString("PayMthdGrp", payMthdGrp);
		
		editor.commit();
		
		
	}
	
	/**
	 * Blanks the result keys shared by savePaymentResult and savePaymentDetail; coupon, item and
	 * price keys keep their values.
	 */
	public final void clearPayResult() {
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString("Action", "");
		editor.putString("PayResult", "");
		editor.putString("PayOrderNo", "");
		editor.putString("AppParam", "");
		
		editor.commit();
	}
	
	/**
	 * Blanks PayParam and three of the item keys; PayItemSeq, PayItemNm and PayCurrency keep their
	 * values.
	 */
	public final void clearPayParam() {		
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString("PayParam", "");
		editor.putString("PayCPSeq", "");
		editor.putString("PayCPName", "");
		editor.putString("PayPrice", "");		
		
		editor.commit();
	}
	
	/**
	 * Removes every key, including CommKey, AppKey and DeviceUUID, so hasAppKey turns false and
	 * getDeviceUuid derives a new value on its next call.
	 */
	public final void clearPrefs() {
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.clear();
		editor.commit();
	}
	
	// 비밀키를 이용한 암호화 저장
	public final void saveEncryptedPref(String key, String value) {
		// Nothing is written when the communication key is empty or the value is null or empty; in
		// those cases the earlier value under the key stays.
		String comm = getCommKey();
		String encrypted = "";
		
		if (comm.equals("") == false) {
			if (value != null) {
				if (value.equals("") == false) {
					try {
						encrypted = CryptoUtil.encrypt(comm, value);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}			
		}
		
		if (encrypted != "") {
			savePref(key, encrypted);
		}
	}
	
	/**
	 * Derives a 16-character key from the device id by padding it with '0': "35123" becomes
	 * "35123" followed by eleven zeros, while ids of 16 or more characters are used unchanged. The
	 * result is stored under TTPPWD.
	 */
	private void saveTtpPassword(String password) {
		String imei = getDeviceId();
		String encrypted = "";
		
		// a device without a device id pads to the fixed key below
		if (imei == null) {
			imei = "";
		}
		
		// pad the device id to a 16-character key
		if (imei.length() < 16) {
			int loop = 16 - imei.length();
			
			for(int i = 0; i < loop; i++) {
				imei += "0";
			}
		}		
		
		if (imei.equals("0000000000000000")) {
			imei = "1234123412341234";
		}
		
		try {
			encrypted = CryptoUtil.encrypt(imei, password);							
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (encrypted != "") {
			savePref("TTPPWD", encrypted);
		}
	}
	
	/**
	 * Rewrites a "+82" prefix as "0", so "+821012345678" becomes "01012345678"; a null number from
	 * TelephonyManager is returned as null.
	 */
	public final String getPhoneNumber() {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String ret = tm.getLine1Number();
		
		// 국제 전호
		if (ret != null) {
			if (ret.startsWith("+82")) {
				ret = ret.replace("+82", "0");
			}
		}
		
		return ret;
	}
	
	/**
	 * May return null, which saveTtpPassword handles by padding.
	 */
	private String getDeviceId() {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		return tm.getDeviceId();
	}
		
	/**
	 * Sends device and phone details encrypted with the fixed key, since no communication key
	 * exists yet. On code "100" it saves CommKey first, because the following saveEncryptedPref
	 * calls read it to encrypt the phone and app key; with the order swapped they would find no
	 * key and write nothing. Returns null when the fetch or parse fails.
	 */
	public final PaymentApi registerUser() {
		String phone = getPhoneNumber();
		
		String imei = getDeviceId();
		String operatorName = "";		
		String manufacture = android.os.Build.MANUFACTURER;
		String model = android.os.Build.MODEL;
		String osVersion = "Android" + android.os.Build.VERSION.SDK;
		String appVersion = "1.4.2";
		
		String aCode = this.cpCode;
		
		String url = "";
		String param = "";
		Document xml = null;
		PaymentApi payment = null;
		
		// 통신사 정보
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		operatorName = tm.getNetworkOperatorName();
		if (operatorName.trim().equals("") && manufacture.toLowerCase().equals("lge")) operatorName = "LG U+";
		
		// Sent as "0" in every registration.
		int notify = 0;
		
		String plainParam = "AppCP=" + aCode + "&Notify=" + Integer.toString(notify) + "&Phone=" + phone + "&DeviceID=" + imei + "&Provider=" + operatorName + "&Manufacture=" + manufacture + "&Model=" + model + "&OS=" + osVersion + "&Package="+ appVersion;										
		
		param = CryptoUtil.encrypt("CHANGE_ME_KEY_16", plainParam);														
		
		url = "https://api.payservice.example:7443/User/Register.aspx?P=" + param;						
				
		xml = XmlHttp.fetchXml(url);
		if (xml != null) {
			payment = PaymentApi.parseResult(xml);
		}
		
		if (payment != null) {
			if (payment.code.equals("100")) {
				savePref("CommKey", CryptoUtil.encrypt("CHANGE_ME_KEY_16", payment.returnValue2));
				saveEncryptedPref("Phone", phone);				
				saveEncryptedPref("AppKey", payment.returnValue1);
				savePref("TTPRegister", payment.returnValue3);
			}
		}
		
		return payment;
	}
	
	/**
	 * jumin must have at least 13 characters or substring throws: for "9001011234567" only
	 * "900101" is sent and "1234567" is kept locally as Jumin2. ttppwd must be non-null; an empty
	 * one skips saving a password. On success the email is added as user info under key "2".
	 */
	public final PaymentApi registerNewUser(String name, String jumin, String email, String ttppwd) {
		String juminF = jumin.substring(0, 6);
		String juminB = jumin.substring(6, 13);
		
		String commKey = getCommKey();
		String appKey = getAppKey();
		
		String url = "";
		String param = "";
		Document xml = null;
		PaymentApi payment = null;
		
		String aCode = this.cpCode;
		
		String plainParam = "AppCP=" + aCode + "&Name=" + name + "&Jumin=" + juminF + "&Email=" + email;
		
		param = CryptoUtil.encrypt(commKey, plainParam);														
		
		url = "https://api.payservice.example:7443/User/RegisterUser.aspx?A=" + appKey + "&P=" + param;						
				
		xml = XmlHttp.fetchXml(url);
		if (xml != null) {
			payment = PaymentApi.parseResult(xml);
		}
		
		if (payment != null) {
			if (payment.code.equals("100")) {								
				saveEncryptedPref("Name", name);
				saveEncryptedPref("Jumin2", juminB);
				
				addUserInfo("2", email);
				
				savePref("LastRecv", payment.returnValue1);   
				
				// ttp 비밀번호 입력 체크
				if (ttppwd.equals("") == false) {
					saveTtpPassword(ttppwd);
				}
			}
		}			
		
		return payment;
	}			
	
	/**
	 * On code "100" stores Kids "Y" when returnValue1 is "1" and "N" for any other value; a failed
	 * fetch or other code leaves Kids unchanged.
	 */
	public final void checkInBs() {
		String osVersion = "Android" + android.os.Build.VERSION.SDK;
		String appVersion = "1.4.2";
		
		String commKey = getCommKey();
		String appKey = getAppKey();
		
		String aCode = this.cpCode;
		
		PaymentApi payment = null;  
		String url = "";
		String param = "";
		Document xml = null;
		
		String plainParam = "AppCP=" + aCode + "&OS=" + osVersion + "&Package=" + appVersion;
		
		param = CryptoUtil.encrypt(commKey, plainParam);
		
		url = "https://api.payservice.example:7443/User/CheckInBS.aspx?A=" + appKey + "&P=" + param;						
		
		xml = XmlHttp.fetchXml(url);
		
		if (xml != null) {
			payment = PaymentApi.parseResult(xml);
		}
		
		if (payment != null) {
			if (payment.code.equals("100")) {
				
				boolean isKids = payment.returnValue1.equals("1");
				
				if (isKids) {
					savePref("Kids", "Y");
				} else {
					savePref("Kids", "N");
				}
			}
		}
	}
	
	/**
	 * The item sequence goes into the URL as given, unencrypted; returns null when the fetch
	 * fails, else the parsed item-payment result.
	 */
	public final com.ralbetor.ttp.data.ApiResult getMediation(String itemSeqEnc) {
		com.ralbetor.ttp.data.ApiResult apiResult = null;
		
		getCommKey();
		String appKey = getAppKey();
		
		Document xml = null;				
		String url = "";				
		
		url = "https://api.payservice.example:7443/DigitalItem/ItemPayment/Step0GetMediation.aspx?A=" + appKey + "&I=" + itemSeqEnc;		
		
		xml = XmlHttp.fetchXml(url);
		if (xml == null) return apiResult;
		
		apiResult = PaymentApi.parseItemPayment(xml);
		
		return apiResult;
	}
	
	/**
	 * Only reads from the server: nothing is saved, and a failed fetch gives null.
	 */
	public final PaymentApi getBirthday() {
		PaymentApi payment = null;
		
		String comm = getCommKey();
		String appKey = getAppKey();
		
		String aCode = this.cpCode;
		
		Document xml = null;
		
		String url = "";
		String param = "";
		
		String plainParam = "AppCP=" + aCode;
		
		param = CryptoUtil.encrypt(comm, plainParam);
		
		url = "https://api.payservice.example:7443/User/GetBirthday.aspx?A=" + appKey + "&P=" + param;
		
		xml = XmlHttp.fetchXml(url);
		if (xml == null) return null;
				
		payment = PaymentApi.parseResult(xml);
		
		return payment;		
	}
	
	/**
	 * The request fields here start with lowercase "appCP", unlike the user calls; the reply is
	 * returned without saving anything.
	 */
	public final PaymentApi consumeCoupon(String cpnCode, String appSeq, String cpSeq, String appParam) {
		PaymentApi payment = null;
		
		String aCode = this.cpCode;
		
		String comm = getCommKey();
		String appKey = getAppKey();
		
		Document xml = null;
		
		String url = "";
		String param = "";
		
		String plainParam = "appCP=" + aCode + "&appSeq=" + appSeq + "&cpSeq=" + cpSeq + "&cpnCode=" + cpnCode + "&appParam=" + appParam;
		
		param = CryptoUtil.encrypt(comm, plainParam);
		
		url = "https://api.payservice.example:7443/NewCoupon/ConsumeDigitalCoupon.aspx?A=" + appKey + "&P=" + param;		
				
		xml = XmlHttp.fetchXml(url);
		if (xml == null) return null;
				
		payment = PaymentApi.parseResult(xml);		
		
		return payment;
	}
	
	/**
	 * jumin must be non-null. Only a 13-character jumin sends its front six digits and updates
	 * Jumin2; any other length sends an empty Jumin field. On code "100" UserInfo is replaced
	 * wholesale by recv and AutoLogin becomes "Y" or "".
	 */
	public final PaymentApi updateUser(String name, String jumin, boolean autoLogin, String recv) {
		String juminF = "";		
		final String blank = "";	
		PaymentApi payment = null;
		
		String comm = getCommKey();
		String appKey = getAppKey();
		
		String aCode = this.cpCode;
		
		Document xml = null;
		
		String url = "";
		String param = "";
				
		if (jumin.length() == 13) {
			juminF = jumin.substring(0, 6);			
		}
		
		String plainParam = "AppCP=" + aCode + "&Name=" + name + "&Jumin=" + juminF + "&Recv=" + recv;							
		
		param = CryptoUtil.encrypt(comm, plainParam);
		
		url = "https://api.payservice.example:7443/User/UpdateUser.aspx?A=" + appKey + "&P=" + param;
				
		xml = XmlHttp.fetchXml(url);
		
		if (xml == null) return payment;
				
		payment = PaymentApi.parseResult(xml);
		
		if (payment == null) return payment;
		
		if (payment.code.equals("100")) {
			if (name != blank) saveEncryptedPref("Name", name);
			if (jumin != blank && jumin.length() == 13) saveEncryptedPref("Jumin2", jumin.substring(6, 13));
			
			savePref("LastRecv", payment.returnValue1);

			saveEncryptedPref("UserInfo", recv);
			
			if (autoLogin) {				
				savePref("AutoLogin", "Y");
			} else {				
				savePref("AutoLogin", "");
			}
		}
		
		
		return payment;		
	}
	
	/**
	 * Returns true only for code "100"; a failed fetch, another code or any exception gives false.
	 * The local Kids value is not changed here.
	 */
	public final boolean updateKids(String y_n) {
		boolean ret = false;
		
		try {			
			PaymentApi payment = null;
			
			String comm = getCommKey();
			String appKey = getAppKey();
			
			Document xml = null;
			
			String url = "";
			String param = "";
			
			String plainParam = "Kids=" + y_n;
			
			param = CryptoUtil.encrypt(comm, plainParam);
			
			
			url = "https://api.payservice.example:7443/User/UpdateKids.aspx?A=" + appKey + "&P=" + param;
			
			
			xml = XmlHttp.fetchXml(url);
			if (xml != null) {
				payment = PaymentApi.parseResult(xml);
			}
			
			if (payment != null) {
				if (payment.code.equals("100")) {
					ret = true;
				}
			}			
		} catch (Exception e) {
			e.printStackTrace();
			
			ret = false;
		}

		
		return ret;
	}
	
	// UserInfo...+p+...+f+... 이런 형태
	private void addUserInfo(String key, String value) {
		// Set when the same key and value pair is already stored; the same key with a different
		// value is still added alongside.
		boolean dupp = false;
		InfoList list = new InfoList();
		ArrayList<InfoEntry> arr = new ArrayList<InfoEntry>();
		
		// 가져온다
		String enc = getEncryptedPref("UserInfo");		
		
		if (enc.equals("") == false) {
			// A stored "+p+2+f+a@x" splits into "" and "2+f+a@x"; the empty first piece is skipped
			// and the second yields key "2" with value "a@x".
			String[] entries = enc.split("\\+p\\+");
			
			for(String s : entries) {
				if (s.equals("") == false) {
					String[] item = s.split("\\+f\\+");
					
					// Pieces that do not split into exactly a key and a value are dropped.
					if (item.length == 2) {
						arr.add(new InfoEntry(item[0], item[1]));						
					}
				}
			}
			
			// When nothing is stored, the list keeps the entries InfoList was created with.
			list.entries = arr;
		}
		
		// 중복 검색
		
		for(int i = 0; i < list.entries.size(); i++) {			
			if (list.entries.get(i).recvSeq.equals(key)) {
				if (list.entries.get(i).recvValue.equals(value)) {
					dupp = true;
				}
			}
		}
		
		// Only a new pair is saved, and saving re-encrypts the whole list: adding ("2", "b@y") to
		// the example above stores "+p+2+f+a@x+p+2+f+b@y".
		if (!dupp) {
			list.entries.add(new InfoEntry(key, value));
			saveUserInfoList(list);
		}
		
	}
	
	/**
	 * Each entry is prefixed with "+p+", which is why addUserInfo skips an empty first piece; an
	 * empty list joins to "", which saveEncryptedPref does not write, so the old value stays.
	 */
	private void saveUserInfoList(InfoList list) {
		String joined = "";
		
		for(int i = 0; i < list.entries.size(); i++) {
			InfoEntry item = list.entries.get(i);
			
			joined += "+p+" + item.recvSeq;
			joined += "+f+" + item.recvValue;
		}				
		
		saveEncryptedPref("UserInfo", joined);
	}
	
	/**
	 * Tests the FLAG_DEBUGGABLE bit of this package; isDebug uses it to decide whether request
	 * URLs are logged.
	 */
	public final boolean isDebuggable() {  
		PackageManager pm = context.getPackageManager();   
		ApplicationInfo aInfo = null;   
		
		try 
		{       
			aInfo = pm.getApplicationInfo(context.getPackageName(), 0);   
		} 
		catch (PackageManager.NameNotFoundException e) 
		{               
			e.printStackTrace();	   
		}   

		boolean debuggable = false;   
		if ((aInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE)
		      == ApplicationInfo.FLAG_DEBUGGABLE) 
		{       
			debuggable = true;   
		}
		
		return debuggable;
	}
	
	public final String getCp()
	{
		return cpCode;
	}
	public final String getApp()
	{
		return appCode;
	}
	
	/**
	 * Gives the same answer as hasJumin2.
	 */
	public final boolean isJuminRegistered()
	{
		if (getPref("Jumin2").equals("")) {
			return false;
		} else {
			return true;
		}
	}
	
	
	/**
	 * Returns the same result as getEncryptedPref: raw text when either value is empty or decrypt
	 * throws.
	 */
	public final String getSecurePref(String key)
	{
		String commKey = this.getCommKey();
		String encryptedText = this.getPref(key);

		if (commKey.equals("") || encryptedText.equals("")) {
			return encryptedText;
		}

		String result = encryptedText;

		try {
			result = CryptoUtil.decrypt(commKey, encryptedText);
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
	
	/**
	 * Writes the same five keys as savePaymentResult.
	 */
	public final void savePaymentState(String payResult, String payOrderNo, String appParam, String payAppInCrcyPrc) {
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Action", "Payment");
		editor.putString("PayResult", payResult);
		editor.putString("PayOrderNo", payOrderNo);
		editor.putString("AppParam", appParam);
		editor.putString("PayAppInCrcyPrc", payAppInCrcyPrc);
		editor.commit();
	}
	
	/**
	 * Unlike savePaymentResult this does not set Action; payItemSeq goes to ItemSeqEnc and appSeq
	 * to AppSeqEnc, and clearItemState blanks these keys.
	 */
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
	
	/**
	 * Stores a reusable gift pin result; clearResultState blanks these keys together with Action
	 * and PayOrderNo.
	 */
	public final void savePayReuseGift(String payResult, String giftPinNum, String appParam) {
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("PayResult", payResult);
		editor.putString("PrefReuseGiftPinNum", giftPinNum);
		editor.putString("AppParam", appParam);
		editor.commit();
	}
	
	
	/**
	 * Raw-typed form of saveEmailReceipt writing the same key; each element is cast to String, so
	 * any other element type throws ClassCastException.
	 */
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
	
	/**
	 * Reads the same key as getEmailReceipt with the same filtering.
	 */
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
	
	/**
	 * Same as the shorter overload, plus the AppUsePayVtc flag as its last parameter.
	 */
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
	
	
	/**
	 * Writes exactly the keys savePayAppDetail writes.
	 */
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
	
	/**
	 * Blanks the same four keys as clearPayResult.
	 */
	public final void clearPayState() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Action", "");
		editor.putString("PayResult", "");
		editor.putString("PayOrderNo", "");
		editor.putString("AppParam", "");
		editor.commit();		
	}
	
	
	public final void clearAll() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();		
	}
	
	/**
	 * Blanks the keys savePayResult writes, plus Action; CouponSeq is left as is.
	 */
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
		editor.putString("AppParam", "");
		editor.commit();		
	}
	
	/**
	 * Blanks the keys savePayReuseGift writes, plus Action and PayOrderNo.
	 */
	public final void clearResultState() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Action", "");
		editor.putString("PrefReuseGiftPinNum", "");
		editor.putString("PayResult", "");
		editor.putString("PayOrderNo", "");
		editor.putString("AppParam", "");
		editor.commit();		
	}
	
	
	/**
	 * Tries the SIM country, then the network country, then a server lookup of the public IP, and
	 * falls back to the device locale's country, which unlike CoreUtil.getLocale is not
	 * lower-cased.
	 */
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
			
			Document xml = XmlHttp.fetchXml(requestUrl);
			if (xml == null) {
				return countryCode;
			}
			
			PaymentApi response = PaymentApi.parseResult(xml);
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
	
	/**
	 * Returns the first line of the service's reply; any exception, including a null connection
	 * from openTrustedConnection, gives null. Only the connect timeout is set to 5 seconds.
	 */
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
	
	/**
	 * Builds a PaymentRequest JSON, encrypts it with TtpApiHelper and queues a token-bearing GET;
	 * RegisterResponseListener gets the phone number and the callback, and SimpleErrorListener
	 * reports failures to the same callback. getCountryCode may block on network calls before the
	 * request is queued.
	 */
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
		String osVersion = "Android" + android.os.Build.VERSION.SDK;
		String libVersion = "1.5.1";
		String accountNames = getAccountNames();
		String appDeviceUuid = getDeviceUuid(this.context);
		String appCp = appCode;
		String countryCode = getCountryCode();
		
		PaymentRequest paymentRequest = new PaymentRequest(
				mobileNo, deviceId, carrierName, manufacturer, model, osVersion, libVersion, accountNames, appDeviceUuid, Integer.parseInt(appCp), countryCode);

		JSONObject json = paymentRequest.toJson();

		TtpApiHelper ttpApiHelper = new TtpApiHelper("YOUR_SECRET_KEY_");
		String encryptedP = ttpApiHelper.encrypt(json.toString());

		String requestUrl = String.format("https://%s/v1/user/register?P=%s", "api.gateway.example", encryptedP);

		// The full request URL is logged only in debuggable builds.
		if (isDebug()) Log.d("TTP", requestUrl);
		
		JsonObjectRequest req = new TokenJsonRequest(this, requestUrl,
				new RegisterResponseListener(this, mobileNo, resultCallback),
				new SimpleErrorListener(resultCallback));

		int socketTimeout = 5000; //5 seconds - change to what you want
		// Zero retries with a 5-second timeout, so a slow server gives one error callback rather
		// than repeated requests.
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		req.setRetryPolicy(policy);
		
		// A new queue is made for each call and its cache cleared, so no cached reply is reused.
		RequestQueue queue = Volley.newRequestQueue(this.context);
		queue.getCache().clear();
		queue.add(req);
	}
	
	/**
	 * Builds a Basic Authorization header from "id:password" encoded in Base64 without line
	 * breaks, plus fixed User-Agent and JSON Accept headers.
	 */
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
	
	/**
	 * Same Kids update as checkInBs, against the billing host and with library version "1.5.1".
	 */
	public final void checkIn() {

		String osVersion = "Android" + android.os.Build.VERSION.SDK;
		String libVersion = "1.5.1";
		
		String commKey = this.getCommKey();
		String appKey = this.getAppKey();
		
		String unencryptedP = String.format("AppCP=%s&OS=%s&Package=%s", cpCode, osVersion, libVersion);
		String encryptedP = CryptoUtil.encrypt(commKey, unencryptedP);
		
		String requestUrl = String.format("https://api.billing.example:7443/User/CheckInBS.aspx?A=%s&P=%s", appKey, encryptedP);
        Document xml = XmlHttp.fetchXml(requestUrl);
        
		if (xml == null) {
			return;
		}
		
		PaymentApi response = PaymentApi.parseResult(xml);
		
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
	
	/**
	 * Parses with TtpApiHelper.parseSimpleResult instead of PaymentApi; nothing is saved and a
	 * failed fetch gives null.
	 */
	public final ApiResponse getBirthdayResponse() {

		String commKey = this.getCommKey();
		String appKey = this.getAppKey();
		
		String unencryptedP = String.format("AppCP=%s", cpCode);
		String encryptedP = CryptoUtil.encrypt(commKey, unencryptedP);
		
		String requestUrl = String.format("https://api.billing.example:7443/User/GetBirthday.aspx?A=%s&P=%s", appKey, encryptedP);
        Document xml = XmlHttp.fetchXml(requestUrl);
        
		if (xml == null) {
			return null;
		}
		
		return TtpApiHelper.parseSimpleResult(xml);
	}

	/**
	 * Callback form of consumeCoupon: the JSON reply goes to JsonResultListener and errors to
	 * SimpleErrorListener, with the same single-try, no-cache request setup as registerUser.
	 */
	public final void consumeCoupon(String cpnCode, String appSeq, String cpSeq, String appParam, final ResultCallback resultCallback) {

		String commKey = this.getCommKey();
		String appKey = this.getAppKey();
		
		String unencryptedP = String.format("appCP=%s&appSeq=%s&cpSeq=%s&cpnCode=%s&appParam=%s", cpCode, appSeq, cpSeq, cpnCode, appParam);
		String encryptedP = CryptoUtil.encrypt(commKey, unencryptedP);
		
		String requestUrl = String.format("https://%s/coupon/consume?A=%s&P=%s", "api.gateway.example", appKey, encryptedP);

		if (isDebug()) Log.d("TTP", requestUrl);
		
		JsonObjectRequest req = new TokenJsonRequest(this, requestUrl,
				new JsonResultListener(resultCallback),
				new SimpleErrorListener(resultCallback));

		int socketTimeout = 5000; //5 seconds - change to what you want
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		req.setRetryPolicy(policy);
		
		RequestQueue queue = Volley.newRequestQueue(this.context);
		queue.getCache().clear();
		queue.add(req);
	}
	
	/**
	 * Blocking call that returns the parsed reply, or null when the fetch fails; nothing is saved.
	 */
	public final ApiResponse consumeGiftPin(String giftPinNum, String appSeq, String cpSeq, String appParam) {

		String commKey = this.getCommKey();
		String appKey = this.getAppKey();
		
		String unencryptedP = String.format("appCP=%s&appSeq=%s&cpSeq=%s&giftPinNum=%s&appParam=%s", cpCode, appSeq, cpSeq, giftPinNum, appParam);
		String encryptedP = CryptoUtil.encrypt(commKey, unencryptedP);
		
		String requestUrl = String.format("https://api.billing.example:7443/ReuseGift/ConsumeReuseGift.aspx?A=%s&P=%s", appKey, encryptedP);
        Document xml = XmlHttp.fetchXml(requestUrl);
        
		if (xml == null) {
			return null;
		}
		
		return TtpApiHelper.parseSimpleResult(xml);
	}
	
	/**
	 * Same request and same saves on code "100" as updateUser, but returns an ApiResponse.
	 */
	public final ApiResponse updateUserResponse(String name, String jumin, boolean autoLogin, String recv) {

		String commKey = this.getCommKey();
		String appKey = this.getAppKey();

		String juminFront = "";

		if (jumin.length() == 13) {
			juminFront = jumin.substring(0, 6);
		}

		String unencryptedP = String.format("AppCP=%s&Name=%s&Jumin=%s&Recv=%s", cpCode, name, juminFront,
				recv);
		String encryptedP = CryptoUtil.encrypt(commKey, unencryptedP);

		String requestUrl = String.format("https://api.billing.example:7443/User/UpdateUser.aspx?A=%s&P=%s", appKey, encryptedP);
		Document xml = XmlHttp.fetchXml(requestUrl);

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

	
	/**
	 * Keeps only account names PaymentApi.isValidEmail accepts, drops duplicates and joins them
	 * with commas; no matching accounts gives "".
	 */
	private String getAccountNames() {
		AccountManager manager = AccountManager.get(this.context);
		Account[] accounts = manager.getAccounts();
		ArrayList<String> emailList = new ArrayList<String>();

		for (int i = 0; i < accounts.length; i++) {
			String email = accounts[i].name;
			if (PaymentApi.isValidEmail(email)) {
				emailList.add(email);
			}
		}

		return TextUtils.join(",", PaymentApi.removeDuplicates(emailList));
	}
	
	/**
	 * Reuses a stored UUID when there is one; otherwise derives a name-based UUID from ANDROID_ID,
	 * or from the device id or a random UUID, and stores it so later calls return the same value
	 * until the preferences are cleared.
	 */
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
	
	
	// Names the screens call for the members above
	
	public final String getParam(String key) {
		return getPref(key);
	}
	
	public final String getValue(String key) {
		return getPref(key);
	}
	
	public final String getSetting(String key) {
		return getPref(key);
	}
	
	public final void setParam(String key, String value) {
		savePref(key, value);
	}
	
	public final void setValue(String key, String value) {
		savePref(key, value);
	}
	
	public final void storeValue(String key, String value) {
		savePref(key, value);
	}
	
	/**
	 * This and the five getters after it each return getCommKey's decrypted communication key.
	 */
	public final String getEncryptKey() {
		return getCommKey();
	}
	
	public final String getCpKey() {
		return getCommKey();
	}
	
	public final String getCryptKey() {
		return getCommKey();
	}
	
	public final String getKey() {
		return getCommKey();
	}
	
	public final String getAuthKey() {
		return getCommKey();
	}
	
	public final String getCryptoKey() {
		return getCommKey();
	}
	
	/**
	 * This and the seven getters after it each return getAppKey's fixed-key ciphertext, not the
	 * decrypted app key.
	 */
	public final String getAuthParam() {
		return getAppKey();
	}
	
	public final String getToken() {
		return getAppKey();
	}
	
	public final String getAuthCode() {
		return getAppKey();
	}
	
	public final String getSessionId() {
		return getAppKey();
	}
	
	public final String getAccessToken() {
		return getAppKey();
	}
	
	public final String getAppId() {
		return getAppKey();
	}
	
	public final String getCpId() {
		return getAppKey();
	}
	
	public final String loadAppInfo() {
		return getAppKey();
	}
	
	public final boolean isDebug() {
		return isDebuggable();
	}
	
	/**
	 * These three run the full blocking registration, including its saves on code "100".
	 */
	public final PaymentApi requestUserAdd() {
		return registerUser();
	}
	
	public final PaymentApi addUser() {
		return registerUser();
	}
	
	public final PaymentApi userAdd() {
		return registerUser();
	}
	
	/**
	 * Tests only that an AppKey is stored locally; nothing is asked of the server.
	 */
	public final boolean isLoggedIn() {
		return hasAppKey();
	}
	
	public final boolean isAvailable() {
		return hasAppKey();
	}
	
	public final void clearParams() {
		clearPayResult();
	}
	
	/**
	 * Writes ItemGuideService, not the ItemName key the payment savers use.
	 */
	public final void setItemName(String ign) {
		saveItemGuideService(ign);
	}
	
	public final String getPhone() {
		return getPhoneNumber();
	}
	
	public final String getUserPhone() {
		return getPhoneNumber();
	}
	
	// Phone auth state: "ServerInfo" holds the server's answer to the auth SMS request,
	// "PhoneAuthTime" the time the auth began; an auth is good for three minutes.
	public final boolean isAuthSaved() {
		return !CoreUtil.isNull(getPref("ServerInfo"));
	}
	
	public final void initPhoneAuth() {
		savePref("PhoneAuthTime", Long.toString(System.currentTimeMillis()));
	}
	
	public final void resetPhoneAuth() {
		savePref("ServerInfo", "");
		savePref("PhoneAuthTime", "");
	}
	
	/**
	 * Returns false when no server answer is saved. It returns true when the start time is missing
	 * or not a number, or is older than 180000 ms: an auth started at t and checked at t+180001 is
	 * expired, while at exactly t+180000 it is not.
	 */
	public final boolean isAuthExpired() {
		if (!isAuthSaved()) return false;
		
		String time = getPref("PhoneAuthTime");
		
		return !CoreUtil.isLong(time) || System.currentTimeMillis() - Long.parseLong(time) > 3 * 60 * 1000;
	}
	
}
