/*
 * Methods exposed to page JavaScript in TTPActPayPhoneWeb. Result packs the page's five values
 * into a PaymentApi result and signals the handler; BestClose finishes the screen.
 */
package com.ralbetor.ttp.view;

import android.webkit.JavascriptInterface;

import com.ralbetor.ttp.core.PaymentApi;

import java.util.HashMap;

public final class PayResultBridge
{
	private TTPActPayPhoneWeb activity;
	
	public PayResultBridge(TTPActPayPhoneWeb activity)
	{
		this.activity = activity;
	}
	
	@JavascriptInterface
	public void Result(String code, String message, String exceptionMessage, String returnValueParam, String returnValue1)
	{
		HashMap<String, String> mapResult = new HashMap<String, String>();
		mapResult.put("Code", code);
		mapResult.put("Message", message);
		mapResult.put("ExceptionMessage", exceptionMessage);
		mapResult.put("ReturnValueParam", returnValueParam);
		mapResult.put("ReturnValue1", returnValue1);
		// payResult is set before message 51 so that PhoneWebHandler finds it when it builds the
		// result bundle.
		activity.payResult = new PaymentApi();
		activity.payResult.populate(mapResult);
		activity.handler.sendEmptyMessage(51);
	}
	@JavascriptInterface
	public void BestClose()
	{
		activity.finish();
	}
}
