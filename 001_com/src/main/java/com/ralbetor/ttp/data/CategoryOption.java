/*
 * One currency choice; several listeners copy the first one's crcy into payCurrency.
 */
package com.ralbetor.ttp.data;

public final class CategoryOption {
	public String crcy;
}
