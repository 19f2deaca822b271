package com.skplanet.helper;

import com.skplanet.pdu.Response;
import com.skplanet.pdu.VerifyReceipt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the T store IAP plugin's JSON converter (what ConverterFactory gives): parses the
 * plugin's response and the receipt check's answer; null where the text is not such JSON.
 */
public class JsonConverter {
	public Response fromJson(String json) {
		try {
			return new Response(new JSONObject(json));
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}

	public VerifyReceipt fromJson2VerifyReceipt(String json) {
		try {
			return new VerifyReceipt(new JSONObject(json));
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}
}
