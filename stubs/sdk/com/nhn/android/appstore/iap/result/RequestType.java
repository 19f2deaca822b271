package com.nhn.android.appstore.iap.result;

/**
 * Stand-in for the NHN app store IAP SDK's request type (what NIAPResult.getRequestType() gives).
 */
public enum RequestType {
	PRODUCT_INFOS("product infos"),
	PAYMENT("payment"),
	RECEIPT("receipt"),
	LICENSES("licenses");

	private final String desc;

	RequestType(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}
}
