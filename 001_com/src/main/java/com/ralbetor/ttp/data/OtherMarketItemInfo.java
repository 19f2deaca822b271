/*
 * Per-store item identifiers, price, currency, description and customer fields for one item, held
 * in ApiResult.otherMarketItemInfo.
 */
package com.ralbetor.ttp.data;

public final class OtherMarketItemInfo {
	public String googleSku;
	public String nhnPid;
	public String nhnPrice;
	public String tstorePid;
	public String itemSeq;
	public String cpSeq;
	public String molstoreAmount;
	public String molstoreCurrencyCode;
	public String molstoreDescription;
	public String molstoreCustomerId;
}
