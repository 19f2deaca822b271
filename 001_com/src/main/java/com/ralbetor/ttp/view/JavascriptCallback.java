package com.ralbetor.ttp.view;

/**
 * The type of the JavaScript bridges that the web screens add to their WebView
 * (WebAppInterface, TTPActPayPhoneWeb.WebAppInterface).
 */
public interface JavascriptCallback {
}
