/*
 * JavaScript bridge for the TTPActWeb payment page. Each callback builds a PaymentApi result,
 * either parsed from an XML string or filled from four separate values, stores it in web.result
 * and posts message 51 to the screen's messageHandler. The bridge methods run on a WebView
 * background thread, so the screen reads the result only once it handles the message.
 */
package com.ralbetor.ttp.view;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ralbetor.ttp.core.PaymentApi;

import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class WebAppInterface implements JavascriptCallback {

	private TTPActWeb web;

	public WebAppInterface(TTPActWeb web)
	{
		this.web = web;
	}

	@JavascriptInterface
	public void TTPCardPayWebCallback(String returnValue)
	{
		// web.result is reset first, so a null or unparsable string still leaves an empty
		// PaymentApi rather than the previous payment's result.
		web.result = new PaymentApi();

		if(returnValue != null)
		{
			try
			{
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// Page content is untrusted: do not expand entity references
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(new InputSource(new StringReader(returnValue)));
				web.result = PaymentApi.parseResult(doc);
			}
			catch (Exception e)
			{
				Log.d("TTP", String.valueOf(e.getMessage()));
			}
		}

		// Sent on every path, parse failure included, so the screen always gets message 51 once
		// per callback.
		web.messageHandler.sendEmptyMessage(51);
	}

	/**
	 * Overload with the same name: a page call with four arguments lands here instead of in the
	 * XML version.
	 */
	@JavascriptInterface
	public void TTPCardPayWebCallback(String code, String message, String exceptionMessage, String returnValueParam)
	{
		// These keys are the names that populate reads from the map.
		HashMap httpMap = new HashMap();

		httpMap.put("Code", code);
		httpMap.put("Message", message);
		httpMap.put("ExceptionMessage", exceptionMessage);
		httpMap.put("ReturnValueParam", returnValueParam);

		web.result = new PaymentApi();
		web.result.populate(httpMap);

		web.messageHandler.sendEmptyMessage(51);
	}

	/**
	 * Same flow as the XML card callback, also ending in message 51.
	 */
	@JavascriptInterface
	public void TTPPayPalWebCallback(String returnValue)
	{
		web.result = new PaymentApi();

		if(returnValue != null)
		{
			try
			{
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// Page content is untrusted: do not expand entity references
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(new InputSource(new StringReader(returnValue)));
				web.result = PaymentApi.parseResult(doc);
			}
			catch (Exception e)
			{
				Log.d("TTP", String.valueOf(e.getMessage()));
			}
		}

		web.messageHandler.sendEmptyMessage(51);
	}
}
