/*
 * Key/value pair; InfoList.getValue joins each one as "+p+key+f+value".
 */
package com.ralbetor.ttp.data;

public final class InfoEntry {
	public String recvSeq;
	public String recvValue;

	public InfoEntry() {
	}

	public InfoEntry(String recvSeq, String recvValue) {
		this.recvSeq = recvSeq;
		this.recvValue = recvValue;
	}
}
