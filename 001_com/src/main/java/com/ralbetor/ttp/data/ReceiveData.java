/*
 * Reply with a code, a message and two lists that start empty, not null.
 */
package com.ralbetor.ttp.data;

import java.util.ArrayList;

public final class ReceiveData {
	public String rCode;
	public String rMsg;
	public ArrayList<AddressTag> recvs = new ArrayList<AddressTag>();
	public ArrayList<InfoEntry> values = new ArrayList<InfoEntry>();
}
