/*
 * Count-and-rate pair, listed in ApiResult.appRewards; it holds data only.
 */
package com.ralbetor.ttp.data;

public final class PriceTier {
	public String appInCrcyCount;
	public String appInCrcyRate;
}
