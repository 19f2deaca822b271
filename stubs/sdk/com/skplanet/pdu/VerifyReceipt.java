package com.skplanet.pdu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the T store IAP plugin's VerifyReceipt (com.skplanet.pdu.VerifyReceipt): the receipt
 * check's answer, {"status","detail","message","count","product":[...]}.
 */
public class VerifyReceipt {
	public int status;
	public String detail;
	public String message;
	public int count;
	public JSONArray product;

	public VerifyReceipt(JSONObject json) throws JSONException {
		status = json.getInt("status");
		detail = json.optString("detail");
		message = json.optString("message");
		count = json.optInt("count");
		product = json.optJSONArray("product");
	}
}
