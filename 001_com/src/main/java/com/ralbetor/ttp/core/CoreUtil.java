package com.ralbetor.ttp.core;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class CoreUtil {		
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
	
	public static String formatPriceByCode(String price, String currencyCode) {
		String ret = null;
		
		int code = Integer.parseInt(currencyCode);

		ret = CoreUtil.formatByCurrency(price, code);
		
		return ret;
	}	
	
	public static String formatPriceWithCurrency(String appPrc, String payCurrency) {
		if (payCurrency.equals("KRW")) {
			appPrc = String.format("%.0f 원", Double.parseDouble(appPrc));
		} else {
			appPrc += " " + payCurrency;
		}
		
		return appPrc;
	}
	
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
	
	public static boolean isValidResidentNo(String Ssn) {
		if (Ssn == null)
			return false;
		try {
			int[] Si = new int[13];
			for (int i = 0; i < 13; i++) {
				Si[i] = Integer.parseInt(Ssn.substring(i, i + 1));
			}

			int[] Do = { 2, 3, 4, 5, 6, 7, 8, 9, 2, 3, 4, 5 };

			int nSum = 0;
			for (int i = 0; i < 12; i++) {
				nSum += Si[i] * Do[i];
			}

			int nResult = 11 - (nSum % 11);
			if (nResult > 9) {
				nResult %= 10;
			}

			if (nResult != Si[12])
				return false; // 检验错误
		} catch (Exception e) {
			return false;
		}

		return true; // 校验正确
	}
	
	// Null 판별
	public static boolean isNull(String data) {
		return data == null || data.trim().length() == 0 || "null".equals(data.trim()) || "NULL".equals(data.trim())|| "".equals(data.trim());
	} 
	
	// 국가코드 반환 메소드 
	public static String getLocale(Context context) {

		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		if (!TextUtils.isEmpty(tm.getSimCountryIso())) {
			return tm.getSimCountryIso();
		}
		if (!TextUtils.isEmpty(tm.getNetworkCountryIso())) {
			return tm.getNetworkCountryIso();
		}
		return Locale.getDefault().getCountry();
	}
	
	// SHA-256 해시 (16진수 문자열)
	public static String sha256Hex(String msg) {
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
}
