package com.mol.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the MOL payment SDK (com.mol.payment.MOLPayment): PIN, wallet and carrier payments.
 *
 * Nobody pays here: every call answers the listener at once with "result" = RESULT_NOT_PAID. Only a
 * test's own call, testSetNextResult, gives the next call another result Bundle (e.g. "result" =
 * "A10000" with "amount" and "currencyCode"). The answer always carries the request's referenceId,
 * and amount and currencyCode from the request unless the result gives them.
 */
public class MOLPayment {
	public static final int REQUEST_PIN_PAY = 1;
	public static final int REQUEST_WALLET_PAY = 2;
	public static final int REQUEST_CARRIER_BILLING = 3;
	public static final String RESULT_NOT_PAID = "NOT_PAID";

	private static Bundle nextResult;

	/** Test hook: the next payment call answers with this result. */
	public static synchronized void testSetNextResult(Bundle result) {
		nextResult = result;
	}

	private final Context context;
	private final String secretKey;
	private final String applicationCode;

	public MOLPayment(Context context, String secretKey, String applicationCode) {
		this.context = context;
		this.secretKey = secretKey;
		this.applicationCode = applicationCode;
	}

	public void pinPay(Activity activity, Bundle request, PaymentListener listener) {
		answer(REQUEST_PIN_PAY, request, listener);
	}

	public void walletPay(Activity activity, Bundle request, PaymentListener listener) {
		answer(REQUEST_WALLET_PAY, request, listener);
	}

	public void carrierBilling(Activity activity, Bundle request, PaymentListener listener) {
		answer(REQUEST_CARRIER_BILLING, request, listener);
	}

	private static void answer(int requestCode, Bundle request, PaymentListener listener) {
		Bundle result = new Bundle();
		synchronized (MOLPayment.class) {
			if (nextResult != null)
				result.putAll(nextResult);
			nextResult = null;
		}
		if (!result.containsKey("result"))
			result.putString("result", RESULT_NOT_PAID);
		result.putString("referenceId", request.getString("referenceId"));
		if (!result.containsKey("amount") && request.containsKey("amount"))
			result.putLong("amount", request.getLong("amount"));
		if (!result.containsKey("currencyCode") && request.containsKey("currencyCode"))
			result.putString("currencyCode", request.getString("currencyCode"));
		listener.onBack(requestCode, result);
	}
}
