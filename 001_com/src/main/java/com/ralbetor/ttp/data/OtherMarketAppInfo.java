/*
 * Per-store app identifiers and keys, kept as plain public strings.
 */
package com.ralbetor.ttp.data;

public final class OtherMarketAppInfo {
	public String googleBase64Key;
	public String nhnAid;
	public String nhnKey;
	public String tstoreAid;
	public String molstoreAid;
	public String molstoreKey;
}
