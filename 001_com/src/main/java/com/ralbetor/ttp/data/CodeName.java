/*
 * Item price in one currency; the listeners find it by matching payCurrency.
 */
package com.ralbetor.ttp.data;

public final class CodeName {
	public String payCurrency;
	public String price;
}
