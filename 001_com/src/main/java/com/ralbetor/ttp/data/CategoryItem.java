/*
 * One pay method of TTPActDigitalMain.itemList; the listeners match its payMthd code.
 */
package com.ralbetor.ttp.data;

import java.util.ArrayList;

public final class CategoryItem {
	public String payMthd;
	public String payMthdGrp;
	public ArrayList<CategoryOption> payCrcyList = new ArrayList<CategoryOption>();
}
