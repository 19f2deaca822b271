/*
 * App price per pay method, found by the listeners matching payMethod.
 */
package com.ralbetor.ttp.data;

public final class GlobalItemInfo {
	public String payMethod;
	public String payCurrency;
	public String price;
}
