package com.android.vending.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the store billing helper's Purchase (com.android.vending.billing.Purchase): one
 * purchase as the store reports it, parsed from the store's purchase-data JSON (keys orderId,
 * packageName, productId, purchaseTime, developerPayload, purchaseToken). The short names are the
 * ones the project calls.
 */
public class Purchase {
	private final String itemType;
	private final String json;
	private final String signature;
	private final String orderId;
	private final String packageName;
	private final String sku;
	private final long purchaseTime;
	private final String developerPayload;
	private final String token;

	public Purchase(String itemType, String json, String signature) throws JSONException {
		this.itemType = itemType;
		this.json = json;
		this.signature = signature;
		JSONObject o = new JSONObject(json);
		orderId = o.optString("orderId");
		packageName = o.optString("packageName");
		sku = o.optString("productId");
		purchaseTime = o.optLong("purchaseTime");
		developerPayload = o.optString("developerPayload");
		token = o.optString("purchaseToken", o.optString("token"));
	}

	public String getItemType() {
		return itemType;
	}

	public String getSku() {
		return sku;
	}

	/** Order id. */
	public String b() {
		return orderId;
	}

	/** Package name. */
	public String c() {
		return packageName;
	}

	/** Product id (the SKU). */
	public String d() {
		return sku;
	}

	/** Purchase time. */
	public long e() {
		return purchaseTime;
	}

	/** Developer payload given when the purchase was launched. */
	public String f() {
		return developerPayload;
	}

	/** Purchase token. */
	public String g() {
		return token;
	}

	String getOriginalJson() {
		return json;
	}

	@Override
	public String toString() {
		return "PurchaseInfo(type:" + itemType + "):" + json;
	}
}
