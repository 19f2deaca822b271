package com.skplanet.dodo;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the T store IAP plugin's IapResponse (com.skplanet.dodo.IapResponse): the content
 * of one answer, JSON text.
 */
public class IapResponse {
	private final String content;

	public IapResponse(String content) {
		this.content = content;
	}

	public int getContentLength() {
		return content == null ? 0 : content.getBytes(StandardCharsets.UTF_8).length;
	}

	public String getContentToString() {
		return content;
	}
}
