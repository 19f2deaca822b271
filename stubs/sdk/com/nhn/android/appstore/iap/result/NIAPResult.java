package com.nhn.android.appstore.iap.result;

/**
 * Stand-in for the NHN app store IAP SDK's NIAPResult
 * (com.nhn.android.appstore.iap.result.NIAPResult): the request type and the JSON text of one answer.
 */
public class NIAPResult {
	private final RequestType requestType;
	private final String result;

	public NIAPResult(RequestType requestType, String result) {
		this.requestType = requestType;
		this.result = result;
	}

	public RequestType getRequestType() {
		return requestType;
	}

	public String getResult() {
		return result;
	}
}
