package com.skplanet.helper;

/**
 * Stand-in for the T store IAP plugin's ConverterFactory (com.skplanet.helper.ConverterFactory):
 * gives the JSON converter.
 */
public final class ConverterFactory {
	private ConverterFactory() {
	}

	public static JsonConverter getConverter(String type) {
		return new JsonConverter();
	}

	public static JsonConverter getConverter() {
		return new JsonConverter();
	}
}
