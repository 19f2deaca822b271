/*
 * Static helpers with no shared state: price formatting for won and other currencies, checks on
 * input text (reserved characters, a 13-digit resident number checksum and its birth date), a test
 * for null-like strings, country lookup, SHA-256 hex, and building connections and encoded query
 * strings.
 */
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
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class CoreUtil {		
	/**
	 * Groups thousands in the default locale: "12500" gives "12,500원"; null, non-integer text or a
	 * value beyond int range gives "0원".
	 */
	public static String formatWon(String won) {
		String ret = "0원";
		if (won == null) return ret;
		
		try {
			int money = Integer.parseInt(won);
			ret = String.format("%,d원", money);
		} catch (NumberFormatException e) {
			ret = "0원";
		}		
		
		
		return ret;
	}
	
	/**
	 * Type 1 treats the price as cents: "1999" gives "19.99 USD"; types 0 and 3 round to whole
	 * units with a suffix, any other type gives just the grouped number, and non-numeric text
	 * gives null.
	 */
	private static String formatByCurrency(String price, int currencyType) {
		String ret = null;
		
		try {
			double data = Double.parseDouble(price);
			
			if (currencyType == 0) {
				ret = String.format("%,.0f 원", data);
			} else if (currencyType == 1) {
				ret = String.format("%,.2f USD", data/100);
			} else if (currencyType == 3) {
				ret = String.format("%,.0f TWD", data);					
			} else {
				ret = String.format("%,.0f", data);
			}
			

		} catch (NumberFormatException e) {
			ret = null;
		}
		
		return ret;
	}
	
	/**
	 * currencyCode must be a decimal integer or parseInt throws NumberFormatException; its value
	 * picks the format in formatByCurrency.
	 */
	public static String formatPriceByCode(String price, String currencyCode) {
		String ret = null;
		
		int code = Integer.parseInt(currencyCode);

		ret = CoreUtil.formatByCurrency(price, code);
		
		return ret;
	}	
	
	/**
	 * KRW is rounded to whole won without grouping, so "1500.6" gives "1501 원"; any other code is
	 * appended, giving "9.99 USD". formatPrice returns the same results.
	 */
	public static String formatPriceWithCurrency(String appPrc, String payCurrency) {
		if (payCurrency.equals("KRW")) {
			appPrc = String.format("%.0f 원", Double.parseDouble(appPrc));
		} else {
			appPrc += " " + payCurrency;
		}
		
		return appPrc;
	}
	
	/**
	 * True only for text that fits a long: "9223372036854775808" is one past the maximum and gives
	 * false.
	 */
	public static boolean isLong(String value) {
        if (value == null) return false;
        
        try { Long.parseLong(value); }
        catch (NumberFormatException e) { return false; }
        return true;
    }
	
	/**
     * Checks whether a string contains "|", "^", "$", "*", "=", These are reservation words
     * @param text Text
     * @return Returns True if the text contains none of these characters, False otherwise or for null.
     */
    public static boolean isSafeText(String text){
        if(text == null) return false;
        if (text.indexOf("|") < 0 && text.indexOf("^") < 0 && text.indexOf("$") < 0 && text.indexOf("*") < 0 && text.indexOf("=") < 0) return true;
        return false;
    }
	
	/**
	 * Weights the first 12 digits by 2 to 9 then 2 to 5 and checks 11 minus the sum mod 11, with
	 * 10 and 11 reduced to 0 and 1. For "9001011234568" the sum is 124 and 124 mod 11 is 3, so the
	 * check digit must be 8. Fewer than 13 characters or a non-digit gives false; characters after
	 * the 13th are ignored.
	 */
	public static boolean isValidResidentNo(String Ssn) {
		if (Ssn == null)
			return false;
		try {
			int[] digits = new int[13];
			for (int i = 0; i < 13; i++) {
				digits[i] = Integer.parseInt(Ssn.substring(i, i + 1));
			}

			int[] weights = { 2, 3, 4, 5, 6, 7, 8, 9, 2, 3, 4, 5 };

			int nSum = 0;
			for (int i = 0; i < 12; i++) {
				nSum += digits[i] * weights[i];
			}

			int nResult = 11 - (nSum % 11);
			if (nResult > 9) {
				nResult %= 10;
			}

			if (nResult != digits[12])
				return false; // 检验错误
		} catch (Exception e) {
			return false;
		}

		return true; // 校验正确
	}
	
	// Null 판별
	public static boolean isNull(String data) {
		// Trims first, so "  null " counts as null while "Null" does not.
		return data == null || data.trim().length() == 0 || "null".equals(data.trim()) || "NULL".equals(data.trim())|| "".equals(data.trim());
	} 
	
	// 국가코드 반환 메소드 
	public static String getLocale(Context context) {

		// The SIM and network codes are returned as the device reports them; only the locale
		// fallback is lower-cased.
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		if (!TextUtils.isEmpty(tm.getSimCountryIso())) {
			return tm.getSimCountryIso();
		}
		if (!TextUtils.isEmpty(tm.getNetworkCountryIso())) {
			return tm.getNetworkCountryIso();
		}
		// lower case, as the SIM and network give it
		return Locale.getDefault().getCountry().toLowerCase(Locale.ENGLISH);
	}
	
	// SHA-256 해시 (16진수 문자열)
	public static String sha256Hex(String msg) {
        // Hashes the platform-default bytes of msg and writes each digest byte as two lowercase
        // hex digits: 0x0a plus 0x100 is "10a", and dropping the leading 1 gives "0a", for 64
        // characters in all.
        try{
            MessageDigest sh = MessageDigest.getInstance("SHA-256");
            sh.update(msg.getBytes());
            byte byteData[] = sh.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString();

        }catch(NoSuchAlgorithmException ex){
            ex.printStackTrace();
            return null;
        }
        
    }

	/**
	 * Returns null when opening the connection throws IOException, so callers must handle null.
	 */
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
	
	/**
	 * Encodes each key and value and joins the pairs with "&" in the map's iteration order: {"a":
	 * "x y"} gives "a=x%20y", and a null value gives "a=".
	 */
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
		
	/**
	 * Turns form encoding into plain percent-encoding: a space becomes %20 instead of "+", "*"
	 * becomes %2A and "~" stays literal; on failure the input is returned unchanged.
	 */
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
	
	public static boolean isValidChars(String text) {
		return isSafeText(text);
	}
	
	// Front 6 digits and the first back digit of a resident number: a real YYMMDD birth date and a
	// gender digit giving its century (9, 0: 1800s; 1, 2, 5, 6: 1900s; 3, 4, 7, 8: 2000s)
	public static boolean isValidJuminBirth(String jumin) {
		if (jumin == null || jumin.length() < 7) return false;
		
		try {
			int year = Integer.parseInt(jumin.substring(0, 2));
			int month = Integer.parseInt(jumin.substring(2, 4));
			int day = Integer.parseInt(jumin.substring(4, 6));
			int gender = Integer.parseInt(jumin.substring(6, 7));
			
			if (gender == 9 || gender == 0) {
				year += 1800;
			} else if (gender == 1 || gender == 2 || gender == 5 || gender == 6) {
				year += 1900;
			} else {
				year += 2000;
			}
			
			// The non-lenient calendar makes getTime throw for impossible dates: "0002303" maps to
			// February 30 of 2000, so it returns false.
			Calendar cal = Calendar.getInstance();
			cal.setLenient(false);
			cal.clear();
			cal.set(year, month - 1, day);
			cal.getTime();
		} catch (Exception e) {
			return false;
		}
		
		return true;
	}
}
