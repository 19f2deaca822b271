package com.ralbetor.ttp.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.data.InfoEntry;
import com.ralbetor.ttp.data.InfoList;

import java.util.ArrayList;

import org.w3c.dom.Document;

public class CoreLogic {
	private SharedPreferences prefs;
	
	private String cpCode;
	private String appCode;
	
	private Context context;	
	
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
	
	public final String getCommKey() {		
		String ret = getPref("CommKey");
		
		try {
			ret = CryptoUtil.decrypt("CHANGE_ME_KEY_16", ret);
		} catch (Exception e) {
			e.printStackTrace();			
		}
		
		return ret;
	}
	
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
		String ret;
		
		ret = prefs.getString(key, "");	
		
		return ret;
	}
	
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
	
	public final void savePref(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString(key, value);
		editor.commit();		
	}	
	
	public final void savePaymentResult(String result, String orderId, String appParam, String appInPrice) {
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString("Action", "Payment");
		editor.putString("PayResult", result);
		editor.putString("PayOrderNo", orderId);
		editor.putString("AppParam", appParam);
		editor.putString("PayAppInCrcyPrc", appInPrice);				
		
		editor.commit();
	}
	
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
	
	public final void clearPayResult() {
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
	
	public final void clearPrefs() {
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.clear();
		editor.commit();
	}
	
	// 비밀키를 이용한 암호화 저장
	public final void saveEncryptedPref(String key, String value) {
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
	
	private void saveTtpPassword(String password) {
		String imei = getDeviceId2();
		String encrypted = "";
		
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
	
	private String getDeviceId2() {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		String ret = tm.getDeviceId();			
		
		return ret;
	}
		
	public final PaymentApi registerUser() {
		String phone = getPhoneNumber();
		
		String imei = getDeviceId2();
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
				
				boolean isKids = (payment.returnValue1.equals("1")) ? true : false;
				
				if (isKids) {
					savePref("Kids", "Y");
				} else {
					savePref("Kids", "N");
				}
			}
		}
	}
	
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
		boolean dupp = false;
		InfoList list = new InfoList();
		ArrayList<InfoEntry> arr = new ArrayList<InfoEntry>();
		
		// 가져온다
		String enc = getEncryptedPref("UserInfo");		
		
		if (enc.equals("") == false) {
			String[] entries = enc.split("\\+p\\+");
			
			for(String s : entries) {
				if (s.equals("") == false) {
					String[] item = s.split("\\+f\\+");
					
					if (item.length == 2) {
						arr.add(new InfoEntry(item[0], item[1]));						
					}
				}
			}
			
			list.entries = arr;
		}
		
		// 중복 검색
		
		for(int i = 0; i < list.entries.size(); i++) {			
			if (list.entries.get(i).key.equals(key)) {
				if (list.entries.get(i).value.equals(value)) {
					dupp = true;
				}
			}
		}
		
		if (!dupp) {
			list.entries.add(new InfoEntry(key, value));
			saveUserInfoList(list);
		}
		
	}
	
	private void saveUserInfoList(InfoList list) {
		String joined = "";
		
		for(int i = 0; i < list.entries.size(); i++) {
			InfoEntry item = list.entries.get(i);
			
			joined += "+p+" + item.key;
			joined += "+f+" + item.value;
		}				
		
		saveEncryptedPref("UserInfo", joined);
	}
	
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

		boolean retorno = false;   
		if ((aInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE)
		      == ApplicationInfo.FLAG_DEBUGGABLE) 
		{       
			retorno = true;   
		}
		
		return retorno;
	}
	
}
