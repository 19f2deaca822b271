/*
 * Background job, started on its own thread by ConsumeResultListener, that checks a consumed
 * purchase with the server. When the reply code is "100", it records the order and returns the
 * result to the caller. Each request sends the app key and two values encrypted with the key from
 * coreLogic, and each XML reply is parsed into activity.orderResult. A failed check finishes the
 * activity without setting a result, and any exception is only printed.
 */
package com.ralbetor.ttp.view;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.Purchase;
import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

import org.json.JSONObject;
import org.w3c.dom.Document;

final class PaymentCheckTask
  implements Runnable
{
	/**
	 * The listener that created this task. It gives access to the activity's state.
	 */
	private ConsumeResultListener parent;
	private final Purchase purchase;
	private final String date;
	/**
	 * The JSON receipt. It is added as GOOGLE_RECEIPT_DATA only when non-null.
	 */
	private final JSONObject payload;
	/**
	 * The SHA-256 hex from ConsumeResultListener, returned unchanged as GOOGLE_HASH_DATA.
	 */
	private final String hashData;

	PaymentCheckTask(ConsumeResultListener activity, Purchase paramPurchase, String paramString, JSONObject paramJSONObject, String paramString1)
	{
		this.parent = activity;
		this.purchase = paramPurchase;
		this.date = paramString;
		this.payload = paramJSONObject;
		this.hashData = paramString1;
	}

	public final void run() {
		try {
			// Verify the purchase with the server first, then record the order
			String organiziedEucData = CryptoUtil.encrypt(this.parent.activity.coreLogic.getCryptoKey(), "CP_SEQ=" + this.parent.activity.cpSeq + "&ITEM_SEQ=" + this.parent.activity.itemSeqText);
			String originOrderNo = CryptoUtil.encrypt(this.parent.activity.coreLogic.getCryptoKey(), "PACKAGE_NAME=" + this.purchase.c() + "&PRODUCT_ID=" + this.purchase.d() + "&TOKEN=" + this.purchase.g() + "&OuterBillCode=" + "2");
			// Blocking call. A null document leaves orderResult null, which takes the
			// finish-without-result branch below.
			Document responseData = XmlHttp.fetchXml(new StringBuilder("https://api.ttp.kr:7443/OuterBill/OuterBillPaymentCheck.aspx?A=").append(this.parent.activity.coreLogic.getAppKey()).append("&P=").append(organiziedEucData).append("&PP=").append(originOrderNo).toString());
			this.parent.activity.orderResult = (responseData == null ? null : PaymentApi.parseResult(responseData));
			// Only the exact code "100" goes on to record the order.
			if ((this.parent.activity.orderResult != null) && (this.parent.activity.orderResult.code.equals("100"))) {
				this.parent.activity.coreLogic.getAppKey();
				this.purchase.e();
				// The second request adds CTRY_CD and APP_PARAM. Its PP carries googleTempKey as
				// TotalPrice and the purchase's d(), b() and f().
				organiziedEucData = CryptoUtil.encrypt(this.parent.activity.coreLogic.getCryptoKey(), "CP_SEQ=" + this.parent.activity.cpSeq + "&ITEM_SEQ=" + this.parent.activity.itemSeqText + "&CTRY_CD=" + this.parent.activity.countryCode + "&APP_PARAM=" + this.parent.activity.appParam);
				originOrderNo = CryptoUtil.encrypt(this.parent.activity.coreLogic.getCryptoKey(), "TotalPrice=" + this.parent.activity.googleTempKey + "&Status=0&PGID=&OuterBillCode=" + "2" + "&Expr1=" + this.purchase.d() + "&Expr2=" + this.purchase.b() + "&Expr3=&Expr4=&Expr5=&OuterBillOrderNo=" + this.purchase.f());
				Document resultDoc = XmlHttp.fetchXml("https://api.ttp.kr:7443/OuterBill/DigitalOrderHistory.aspx?A=" + this.parent.activity.coreLogic.getAppKey() + "&P=" + organiziedEucData + "&PP=" + originOrderNo);
				this.parent.activity.orderResult = (resultDoc == null ? null : PaymentApi.parseResult(resultDoc));
				// The reply uses the same action as the intent that started the activity.
				// RESULT_CODE comes from the second reply, so it can differ from "100".
				Intent localIntent = new Intent(this.parent.activity.getIntent().getAction());
				localIntent.putExtra("RESULT_CODE", this.parent.activity.orderResult.code);
				localIntent.putExtra("ORDER_NO", this.purchase.b());
				localIntent.putExtra("APP_PARAM", this.parent.activity.coreLogic.getParam("AppParam"));
				localIntent.putExtra("GOOGLE_PRICE", this.parent.activity.googleTempKey);
				localIntent.putExtra("GOOGLE_SKU", this.purchase.d());
				if (this.payload != null)
					localIntent.putExtra("GOOGLE_RECEIPT_DATA", this.payload.toString());
				localIntent.putExtra("GOOGLE_HASH_DATA", this.hashData);
				this.parent.activity.setResult(Activity.RESULT_OK, localIntent);
				this.parent.activity.finish();
			} else {
				// No setResult is called on this path, so the caller gets the activity's default
				// result, RESULT_CANCELED.
				this.parent.activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
