package com.ralbetor.ttp.data;

import java.util.ArrayList;

public final class InfoList {
	public ArrayList<InfoEntry> entries = new ArrayList<InfoEntry>();

	// "+p+key+f+value" for each entry, as CoreLogic stores the user info
	public final String getValue() {
		String joined = "";

		for (int i = 0; i < entries.size(); i++) {
			joined += "+p+" + entries.get(i).recvSeq;
			joined += "+f+" + entries.get(i).recvValue;
		}

		return joined;
	}
}
