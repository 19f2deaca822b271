/*
 * Sends an in-app billing inventory result back to the caller. It reads billingHelper, skus and
 * payType from the PayRaizUtil held by the SetupListener that created it. It builds a JSON array
 * of SKU details, puts the array and the pay type in an Intent, sets RESULT_OK and finishes the
 * activity.
 */
package com.ralbetor.ttp.util;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.IabHelper.QueryInventoryFinishedListener;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Inventory;
import com.android.vending.billing.SkuDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// IabHelper QueryInventoryFinishedListener
final class InventoryListener implements QueryInventoryFinishedListener {

	private SetupListener listener;
	
	InventoryListener(SetupListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		// Have we been disposed of in the meantime? If so, quit.
		if (listener.activity.billingHelper == null) {
			return;
		}

		if (result.c()) {
			return;
		}
		
		JSONArray skuList = new JSONArray();
		SkuDetails skuDetail;
		JSONObject skuObject = null;
		
		// A SKU with no details, or whose details fail to parse, is skipped. With three SKUs of
		// which one has no details, the array holds two objects.
		for (int i=0; i<listener.activity.skus.length; i++) {
			skuDetail = inventory.a(listener.activity.skus[i]);
			skuObject = null;
			try {
				if (skuDetail != null) skuObject = new JSONObject(skuDetail.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (skuObject != null) skuList.put(skuObject);
		}
		
		Intent intent = new Intent();
		intent.putExtra("PARAM_PAYRAIZ_UTIL_TYPE", listener.activity.payType);
		intent.putExtra("PARAM_PAYRAIZ_UTIL_RESULT_GOOGLE_ITEM_INFO", skuList.toString());
		listener.activity.setResult(Activity.RESULT_OK, intent);
		
		listener.activity.finish();
		
	}
}
