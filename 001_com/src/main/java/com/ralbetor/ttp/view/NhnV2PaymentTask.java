/*
 * Does the same two-step flow as NhnPaymentTask for TTPActPayIAPNhnV2. First a check query runs
 * with the CP and item sequences, a fixed "3", the paymentSeq and the nonce. Only on a "100" reply
 * is the order added with the payment's product code, time, approval status, extra and the sell
 * price. The activity then gets RESULT_OK with the order number, receipt JSON and app parameter. A
 * failed check or any exception, such as a missing JSON key, only finishes the activity.
 */
package com.ralbetor.ttp.view;

import android.app.Activity;
import android.content.Intent;

import com.ralbetor.ttp.core.PaymentApi;

import org.json.JSONObject;

final class NhnV2PaymentTask implements Runnable {

	private TTPActPayIAPNhnV2 nhnV2Activity;
	private final JSONObject paymentJson;
	private final JSONObject nonceJson;
	private final Intent resultIntent;

	NhnV2PaymentTask(TTPActPayIAPNhnV2 activity, JSONObject payment, JSONObject nonce, Intent intent) {
		this.nhnV2Activity = activity;
		this.paymentJson = payment;
		this.nonceJson = nonce;
		this.resultIntent = intent;
	}

	public final void run() {
		try {
			nhnV2Activity.helper = PaymentApi.outerBillPaymentCheckQuery(
					nhnV2Activity.cTTPLogic.getCommKey(), nhnV2Activity.cTTPLogic.getAppKey(),
					nhnV2Activity.payCpSeq, nhnV2Activity.payItemSeq,
					"3",
					paymentJson.getString("paymentSeq"), nonceJson.getString("nonce"));
			// helper is tested for null before its code, so a missing reply ends in finish()
			// instead of an exception.
			if (nhnV2Activity.helper != null && nhnV2Activity.helper.code.equals("100")) {
				nhnV2Activity.helper = PaymentApi.digitalOrderAdd(nhnV2Activity.cTTPLogic.getCommKey(),
						nhnV2Activity.cTTPLogic.getAppKey(), nhnV2Activity.payCpSeq,
						nhnV2Activity.payItemSeq, nhnV2Activity.countryCode, nhnV2Activity.appParam,
						paymentJson.getString("paymentSeq"),
						paymentJson.getString("productCode"),
						paymentJson.getString("paymentTime"),
						paymentJson.getString("approvalStatus"),
						paymentJson.getString("extra"),
						nonceJson.getString("nonce"),
						nhnV2Activity.sellPrice);
				// The order's answer decides RESULT_CODE: "99" when none came, else its code, so an
				// order the server refused is not handed back as paid.
				String orderNo = "";
				String resultCode = "99";
				if (nhnV2Activity.helper != null) {
					// A non-null reply without returnValue1 puts null as ORDER_NO, not the empty
					// string set above.
					orderNo = nhnV2Activity.helper.returnValue1;
					resultCode = nhnV2Activity.helper.code;
				}
				resultIntent.putExtra("RESULT_CODE", resultCode);
				resultIntent.putExtra("ORDER_NO", orderNo);
				resultIntent.putExtra("IAP_RESULT", nhnV2Activity.receiptJson);
				resultIntent.putExtra("APP_PARAM", nhnV2Activity.appParam);
				nhnV2Activity.setResult(Activity.RESULT_OK, resultIntent);
				nhnV2Activity.finish();
			} else {
				nhnV2Activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			nhnV2Activity.finish();
		}
	}
}
