package com.nhn.android.appstore.iap.payment;

import android.app.Activity;

import com.nhn.android.appstore.iap.result.NIAPResult;
import com.nhn.android.appstore.iap.result.RequestType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the NHN app store IAP SDK's NIAPActivity
 * (com.nhn.android.appstore.iap.payment.NIAPActivity): an Activity whose requests are answered
 * through the callbacks, at once.
 *
 * The stand-in store sells nothing and nobody pays: product infos list every id as invalid, a
 * payment ends in onPaymentCanceled, and a receipt request for an unknown payment in onError. Only a
 * test's own calls change that: testAddProduct (the store sells it at that price) and
 * testSetNextPayment (the next payment completes under that paymentSeq; its receipt can be
 * requested then). testReset empties it all.
 */
public abstract class NIAPActivity extends Activity {
	private static final Map<String, JSONObject> products = new HashMap<String, JSONObject>();
	private static final Map<String, String> payments = new HashMap<String, String>();
	private static String nextPaymentSeq;

	/** Test hook: the store sells this product. */
	public static synchronized void testAddProduct(String productCode, String productName, int sellPrice) throws JSONException {
		products.put(productCode, new JSONObject().put("productCode", productCode).put("productName", productName).put("sellPrice", sellPrice));
	}

	/** Test hook: the next payment completes under this paymentSeq. */
	public static synchronized void testSetNextPayment(String paymentSeq) {
		nextPaymentSeq = paymentSeq;
	}

	public static synchronized void testReset() {
		products.clear();
		payments.clear();
		nextPaymentSeq = null;
	}

	private String appId;
	private String key;

	public void initialize(String appId, String key) {
		this.appId = appId;
		this.key = key;
	}

	public void requestProductInfos(ArrayList<String> productIds) {
		JSONArray valid = new JSONArray();
		JSONArray invalid = new JSONArray();
		synchronized (NIAPActivity.class) {
			for (String id : productIds) {
				if (products.containsKey(id))
					valid.put(products.get(id));
				else
					invalid.put(id);
			}
		}
		String json;
		try {
			json = new JSONObject().put("valid", valid).put("invalid", invalid).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		onReceivedProductInfos(new NIAPResult(RequestType.PRODUCT_INFOS, json));
	}

	public void requestPayment(String productCode, int price, String extra) {
		String paymentSeq;
		String json = null;
		synchronized (NIAPActivity.class) {
			paymentSeq = nextPaymentSeq;
			nextPaymentSeq = null;
			if (paymentSeq != null && products.containsKey(productCode)) {
				try {
					JSONObject receipt = new JSONObject().put("paymentSeq", paymentSeq).put("productCode", productCode)
							.put("paymentTime", String.valueOf(System.currentTimeMillis()))
							.put("approvalStatus", "APPROVED").put("extra", extra == null ? "" : extra);
					json = new JSONObject().put("receipt", receipt).put("nonce", UUID.randomUUID().toString()).toString();
				} catch (JSONException e) {
					json = null;
				}
				if (json != null)
					payments.put(paymentSeq, json);
			}
		}
		if (json != null)
			onPaymentCompleted(new NIAPResult(RequestType.PAYMENT, json));
		else
			onPaymentCanceled(new NIAPResult(RequestType.PAYMENT, "{\"code\":\"NOT_PAID\",\"message\":\"The payment was not made.\"}"));
	}

	public void requestReceipt(String paymentSeq) {
		String json;
		synchronized (NIAPActivity.class) {
			json = payments.get(paymentSeq);
		}
		if (json != null)
			onReceivedReceipt(new NIAPResult(RequestType.RECEIPT, json));
		else
			onError(new NIAPResult(RequestType.RECEIPT, "{\"code\":\"NO_PAYMENT\",\"message\":\"No payment with this paymentSeq.\"}"));
	}

	public abstract void onPaymentCompleted(NIAPResult result);

	public abstract void onReceivedLicenses(NIAPResult result);

	public abstract void onReceivedProductInfos(NIAPResult result);

	public abstract void onReceivedPaymentSeq(NIAPResult result);

	public abstract void onReceivedReceipt(NIAPResult result);

	public abstract void onPaymentCanceled(NIAPResult result);

	public abstract void onError(NIAPResult result);
}
