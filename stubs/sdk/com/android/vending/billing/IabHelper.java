package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the store's in-app billing helper (com.android.vending.billing.IabHelper) and the
 * billing service behind it. Only the members the project calls, under the short names it calls.
 *
 * The stand-in store sells nothing and nobody has paid: setup succeeds, an inventory query finds no
 * item details and no owned purchase, and a purchase flow ends "user canceled". Only a test's own
 * call changes that: testAddSkuDetails (an item the store knows), testSetNextPurchase (the next
 * purchase flow for that SKU succeeds and the purchase is owned until consumed), testAddOwnedPurchase
 * (already owned). testReset empties it all. Results are reported at once, on the caller's thread.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final String ITEM_TYPE_INAPP = "inapp";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	// the store's side: item details by SKU, purchases owned by SKU, the next purchase a flow returns
	private static final Map<String, String> skuDetails = new HashMap<String, String>();
	private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
	private static String nextPurchaseJson;

	/** Test hook: the store knows this item (SkuDetails JSON: productId, type, price, title, description). */
	public static synchronized void testAddSkuDetails(String json) throws JSONException {
		skuDetails.put(new JSONObject(json).getString("productId"), json);
	}

	/**
	 * Test hook: the next purchase flow for this purchase's productId succeeds with it. Without a
	 * developerPayload key the payload given at launch is filled in, as the store echoes it.
	 */
	public static synchronized void testSetNextPurchase(String purchaseJson) {
		nextPurchaseJson = purchaseJson;
	}

	/** Test hook: the user already owns this purchase (not consumed yet). */
	public static synchronized void testAddOwnedPurchase(String purchaseJson) throws JSONException {
		Purchase purchase = new Purchase(ITEM_TYPE_INAPP, purchaseJson, "");
		owned.put(purchase.getSku(), purchase);
	}

	public static synchronized void testReset() {
		skuDetails.clear();
		owned.clear();
		nextPurchaseJson = null;
	}

	private final Context context;
	private final String publicKey;
	private boolean setupDone = false;

	public IabHelper(Context ctx, String base64PublicKey) {
		context = ctx.getApplicationContext();
		publicKey = base64PublicKey;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		setupDone = true;
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	/** Query the inventory: owned purchases plus the details of the given SKUs. */
	public void a(List<String> skus, QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
		synchronized (IabHelper.class) {
			for (Purchase purchase : owned.values())
				inventory.addPurchase(purchase);
			try {
				if (skus != null)
					for (String sku : skus)
						if (skuDetails.containsKey(sku))
							inventory.addSkuDetails(new SkuDetails(skuDetails.get(sku)));
			} catch (JSONException e) {
				result = new IabResult(-1002, "Error parsing JSON response while refreshing inventory.");
			}
		}
		listener.onQueryInventoryFinished(result, inventory);
	}

	/** Consume an owned purchase. */
	public void a(Purchase purchase, OnConsumeFinishedListener listener) {
		boolean consumed;
		synchronized (IabHelper.class) {
			Purchase own = purchase == null ? null : owned.get(purchase.getSku());
			consumed = own != null && own.g().equals(purchase.g());
			if (consumed)
				owned.remove(purchase.getSku());
		}
		if (consumed)
			listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
		else
			listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Error consuming sku " + (purchase == null ? null : purchase.getSku())));
	}

	/** Launch the purchase flow for one in-app item. */
	public void a(Activity activity, String sku, OnIabPurchaseFinishedListener listener, String developerPayload) {
		Purchase purchase = null;
		IabResult result;
		synchronized (IabHelper.class) {
			try {
				if (nextPurchaseJson != null && sku != null && sku.equals(new JSONObject(nextPurchaseJson).optString("productId"))) {
					JSONObject json = new JSONObject(nextPurchaseJson);
					if (!json.has("developerPayload"))
						json.put("developerPayload", developerPayload == null ? "" : developerPayload);
					nextPurchaseJson = null;
					purchase = new Purchase(ITEM_TYPE_INAPP, json.toString(), "");
					owned.put(sku, purchase);
				}
			} catch (JSONException e) {
				purchase = null;
			}
		}
		if (purchase != null)
			result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
		else
			result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
		listener.onIabPurchaseFinished(result, purchase);
	}

	/** Hand on an activity result; the stand-in's flows never wait for one. */
	public boolean a(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Dispose. */
	public void a() {
		setupDone = false;
	}

	/** End of an asynchronous operation; the stand-in runs none. */
	public void b() {
	}

	public static String getResponseDesc(int code) {
		switch (code) {
		case 0: return "OK";
		case 1: return "User Canceled";
		case 2: return "Unknown";
		case 3: return "Billing Unavailable";
		case 4: return "Item unavailable";
		case 5: return "Developer Error";
		case 6: return "Error";
		case 7: return "Item Already Owned";
		case 8: return "Item not owned";
		case -1002: return "Bad response received";
		case -1005: return "User cancelled";
		default: return code + ":Unknown";
		}
	}
}
