/*
 * Parses a payment answer into public fields. "result" and its "code" are required, so a missing
 * one throws JSONException. The other strings fall back to "", and each entry of the optional
 * "product" array becomes a Product. Result.toString returns the JSON text of the result object.
 */
package com.skplanet.pdu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the T store IAP plugin's Response (com.skplanet.pdu.Response): the answer to a
 * payment request, {"identifier","method","result":{"code","message","txid","receipt",
 * "product":[{"id","name","price"}]}}.
 */
public class Response {
	public String identifier;
	public String method;
	public Result result;

	public Response(JSONObject json) throws JSONException {
		identifier = json.optString("identifier");
		method = json.optString("method");
		result = new Result(json.getJSONObject("result"));
	}

	public static class Result {
		public String code;
		public String message;
		public String txid;
		public String receipt;
		public List<Product> product = new ArrayList<Product>();
		private final String json;

		Result(JSONObject json) throws JSONException {
			this.json = json.toString();
			code = json.getString("code");
			message = json.optString("message");
			txid = json.optString("txid");
			receipt = json.optString("receipt");
			JSONArray products = json.optJSONArray("product");
			if (products != null)
				for (int i = 0; i < products.length(); i++)
					product.add(new Product(products.getJSONObject(i)));
		}

		@Override
		public String toString() {
			return json;
		}
	}

	public static class Product {
		public String id;
		public String name;
		public double price;

		Product(JSONObject json) {
			id = json.optString("id");
			name = json.optString("name");
			price = json.optDouble("price", 0);
		}
	}
}
