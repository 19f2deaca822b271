package com.skplanet.dodo;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for the T store IAP plugin (com.skplanet.dodo.IapPlugin).
 *
 * A payment request is always taken (the returned Bundle has a new "req.id"), but nobody pays: the
 * callback gets onError(req.id, ERROR_NOT_PAID, ...) at once. Only a test's own call,
 * testSetNextResponse, makes the next request answer onResponse with the JSON it gives
 * ({"identifier","method","result":{"code","message","txid","receipt","product":[{"name","price"}]}}).
 */
public class IapPlugin {
	public static final String ERROR_NOT_PAID = "NOT_PAID";

	public interface RequestCallback {
		void onResponse(IapResponse response);

		void onError(String identifier, String code, String message);
	}

	private static String nextResponse;

	/** Test hook: the next payment request answers with this response JSON. */
	public static synchronized void testSetNextResponse(String json) {
		nextResponse = json;
	}

	private final Context context;
	private final String mode;
	private boolean exited = false;

	private IapPlugin(Context context, String mode) {
		this.context = context;
		this.mode = mode;
	}

	/** mode is "sim" or "release". */
	public static IapPlugin getPlugin(Context context, String mode) {
		return new IapPlugin(context, mode);
	}

	public Bundle sendPaymentRequest(String request, RequestCallback callback) {
		if (exited || request == null)
			return null;
		String requestId = UUID.randomUUID().toString();
		Bundle bundle = new Bundle();
		bundle.putString("req.id", requestId);
		String response;
		synchronized (IapPlugin.class) {
			response = nextResponse;
			nextResponse = null;
		}
		if (response != null)
			callback.onResponse(new IapResponse(response));
		else
			callback.onError(requestId, ERROR_NOT_PAID, "The payment was not made.");
		return bundle;
	}

	public void exit() {
		exited = true;
	}
}
