/*
 * Confirms a payment for TTPActPayIAPNhn with the billing server and, once confirmed, records it
 * as an order and returns the result. The check query uses the CP and item sequences, a fixed "3",
 * and paymentSeq and nonce from the two JSON objects. Only a "100" reply leads to digitalOrderAdd,
 * which also gets the product code, payment time, approval status, extra and the sell price. A
 * failed check, a missing JSON key or any other exception just finishes the activity without a
 * result.
 */
package com.ralbetor.ttp.view;

import android.app.Activity;
import android.content.Intent;

import com.ralbetor.ttp.core.PaymentApi;

import org.json.JSONObject;

final class NhnPaymentTask implements Runnable {

	private TTPActPayIAPNhn nhnActivity;
	private final JSONObject paymentJson;
	private final JSONObject nonceJson;
	private final Intent resultIntent;

	NhnPaymentTask(TTPActPayIAPNhn activity, JSONObject payment, JSONObject nonce, Intent intent) {
		this.nhnActivity = activity;
		this.paymentJson = payment;
		this.nonceJson = nonce;
		this.resultIntent = intent;
	}

	public final void run() {
		try {
			nhnActivity.helper = PaymentApi.outerBillPaymentCheckQuery(
					nhnActivity.cTTPLogic.getCommKey(), nhnActivity.cTTPLogic.getAppKey(),
					nhnActivity.payCpSeq, nhnActivity.payItemSeq,
					"3",
					paymentJson.getString("paymentSeq"), nonceJson.getString("nonce"));
			// The null check comes first so that a missing reply takes the finish-only branch
			// instead of throwing on code.
			if (nhnActivity.helper != null && nhnActivity.helper.code.equals("100")) {
				nhnActivity.helper = PaymentApi.digitalOrderAdd(nhnActivity.cTTPLogic.getCommKey(),
						nhnActivity.cTTPLogic.getAppKey(), nhnActivity.payCpSeq,
						nhnActivity.payItemSeq, nhnActivity.countryCode, nhnActivity.appParam,
						paymentJson.getString("paymentSeq"),
						paymentJson.getString("productCode"),
						paymentJson.getString("paymentTime"),
						paymentJson.getString("approvalStatus"),
						paymentJson.getString("extra"),
						nonceJson.getString("nonce"),
						nhnActivity.sellPrice);
				// The order's answer decides RESULT_CODE: "99" when none came, else its code, so an
				// order the server refused is not handed back as paid.
				String orderNo = "";
				String resultCode = "99";
				if (nhnActivity.helper != null) {
					// If the order reply has no returnValue1, ORDER_NO is put as null rather than
					// the empty default.
					orderNo = nhnActivity.helper.returnValue1;
					resultCode = nhnActivity.helper.code;
				}
				resultIntent.putExtra("RESULT_CODE", resultCode);
				resultIntent.putExtra("ORDER_NO", orderNo);
				resultIntent.putExtra("IAP_RESULT", nhnActivity.receiptJson);
				resultIntent.putExtra("APP_PARAM", nhnActivity.appParam);
				nhnActivity.setResult(Activity.RESULT_OK, resultIntent);
				nhnActivity.finish();
			} else {
				nhnActivity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			nhnActivity.finish();
		}
	}
}
