/*
 * Server reply that the payment screens share. DigitalMainRequestThread accepts it only when rCode
 * is "100" and payKind is not blank, and then parses payKind as an int.
 */
package com.ralbetor.ttp.data;

import java.util.ArrayList;

public final class ApiResult {
	public String rCode;
	public String itemSeq;
	public String itemName;
	public String cpSeq;
	public String cpName;
	public String appSeq;
	public String appInCrcyName;
	public String payKind;
	public String cpInfo;
	public String cpInfoGlobal;
	/**
	 * The four lists start empty rather than null, so the listeners' loops over them simply run
	 * zero times.
	 */
	public ArrayList<CategoryItem> payMethods = new ArrayList<CategoryItem>();
	public ArrayList<CodeName> itemCrcyPrices = new ArrayList<CodeName>();
	public ArrayList<GlobalItemInfo> appPayMethods = new ArrayList<GlobalItemInfo>();
	public ArrayList<PriceTier> appRewards = new ArrayList<PriceTier>();
	public OtherMarketAppInfo otherMarketAppInfo;
	public OtherMarketItemInfo otherMarketItemInfo;
}
