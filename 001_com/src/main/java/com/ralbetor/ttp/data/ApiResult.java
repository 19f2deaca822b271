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
	public ArrayList<CategoryItem> payMethods;
	public ArrayList<CodeName> itemCrcyPrices;
	public ArrayList<GlobalItemInfo> appPayMethods;
	public ArrayList<PriceTier> appRewards;
	public OtherMarketAppInfo otherMarketAppInfo;
	public OtherMarketItemInfo otherMarketItemInfo;
}
