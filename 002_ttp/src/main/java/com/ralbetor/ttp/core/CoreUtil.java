package com.ralbetor.ttp.core;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class CoreUtil {

	public static URLConnection openTrustedConnection(URL url) {
		URLConnection urlConnection = null;
		try {
			if (url.getProtocol().toLowerCase().equals("https")) {
				// Uses the platform's default certificate and hostname checks
				HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
				urlConnection = https;
			} else {
				urlConnection = url.openConnection();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return urlConnection;
	}
	
	public static String formatWon(String price) {
		if (price == null) return "0원";

		String priceString = "0원";
		
		try {
			int priceInt = Integer.parseInt(price);
			priceString = String.format("%,d원", priceInt);
		} catch (NumberFormatException e) {
			// Not a number: keep "0원"
		}
		
		return priceString;
	}
	
	public static String formatPrice(String price, String currency) {
		
		String priceString = price;
		
		if (currency.equals("KRW")) {
			double priceDouble = Double.parseDouble(price);
			priceString = String.format("%.0f 원", priceDouble);
		} else {
			priceString = new StringBuilder(String.valueOf(price)).append(" ").append(currency).toString();
		}
		
		return priceString;
	}
	
	public static boolean isLong(String value) {
		if (value == null)
			return false;
		
		try {
			Long.parseLong(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	public static boolean hasNoSpecialChars(String value) {
		if (value == null)
			return false;

		if (value.indexOf("|") >= 0 ||
				value.indexOf("^") >= 0 ||
				value.indexOf("$") >= 0 ||
				value.indexOf("*") >= 0 ||
				value.indexOf("=") >= 0)
			return false;
		
		return true;
	}
	
	public static boolean isValidRegistrationNumber(String regNo) {
		if (regNo == null)
			return false;

		try {
			int[] nums = new int[13];
			
			for (int idx = 0 ; idx < 13 ; idx++) {
				nums[idx] = Integer.parseInt(regNo.substring(idx, idx+1));
			}
			
			int sum = nums[0] * 2 + nums[1] * 3 + nums[2] * 4 + nums[3] * 5 + nums[4] * 6 + nums[5] * 7 +
					nums[6] * 8 + nums[7] * 9 + nums[8] * 2 + nums[9] * 3 + nums[10] * 4 + nums[11] * 5;
			
			int checksum = 11 - (sum % 11);
			
			if (checksum > 9)
				checksum %= 10;
			
			if (checksum != nums[12])
				return false;
			
			return true;
			
		} catch (Exception e) {
			return false;
		}
	}
	
	public static boolean isNull(String value) {
		return (value == null || value.trim().length() == 0 || "null".equals(value.trim())
				|| "NULL".equals(value.trim()) || "".equals(value.trim()));
	}
	
	public static String getLocale(Context context) {
		String locale;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (!TextUtils.isEmpty(tm.getSimCountryIso())) {
			locale = tm.getSimCountryIso();
		} else if (!TextUtils.isEmpty(tm.getNetworkCountryIso())) {
			locale = tm.getNetworkCountryIso();
		} else {
			locale = Locale.getDefault().getCountry();
		}
		
		return locale;
	}
	
	public static String sha256Hex(String base) {
		try {
		    MessageDigest digest = MessageDigest.getInstance("SHA-256");
		    digest.update(base.getBytes());
		    byte[] hash = digest.digest();
		    StringBuffer hexString = new StringBuffer();

		    for (int i = 0; i < hash.length; i++) {
		    	byte b = hash[i]; 
		    	int j = (int)b;
		    	j = j & 0xff;
		    	j = j + 0x100;

		    	String hex = Integer.toString(j, 16).substring(1);
		        hexString.append(hex);
		    }
		    return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}		
	}
	
	public static String buildQueryString(Map<String, String> params) {
		if (params.isEmpty())
			return "";
		
		StringBuffer queryStringBuffer = new StringBuffer();

		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> property = iterator.next();
			
			queryStringBuffer.append(urlEncode(property.getKey())).append("=");
			if (property.getValue() != null)
				queryStringBuffer.append(urlEncode(property.getValue()));	// If value is null, add nothing

			if (iterator.hasNext())
				queryStringBuffer.append("&");
		}
		
		return queryStringBuffer.toString();
	}
		
	private static String urlEncode(String base) {
		String encoded = base;
		try {
			encoded = URLEncoder.encode(base, "UTF-8");
			encoded = encoded.replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		} catch (UnsupportedEncodingException e) {
			encoded = base;
		}
		
		return encoded;
	}
}
