/*
 * Plain holder for one element of ReceiveData.recvs: a sequence key, a ui number and help text.
 */
package com.ralbetor.ttp.data;

public final class AddressTag {
	public String recvSeq;
	public int ui;
	public String help;
}
