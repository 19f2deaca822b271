/*
 * Logs the user in on a background thread. It encrypts the company sequence, typed ID, password
 * and price with coreLogic's key, sends them with the token as query values, and parses the XML
 * reply through PaymentApi. The request is framed by handler codes 1 and 2, and progressMessage is
 * set before code 1 because the handler reads it to show the dialog. On code "100" it stores
 * returnValue1 as cashBalance and posts 58. Otherwise it posts 93 with the server message or a
 * generic error.
 */
package com.ralbetor.ttp.view;

import org.w3c.dom.Document;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

final class HappyLoginThread extends Thread
{
	private TTPActPayHappy happy;

	public HappyLoginThread(TTPActPayHappy happyActivity)
	{
		super();
		happy = happyActivity;
	}

	public final void run()
	{
		happy.progressMessage = happy.cTTPView.d("ttp_msg_loading_login");
		happy.messageHandler.sendEmptyMessage(1);

		PaymentApi paymentApi = null;

		try
		{
			String key = happy.coreLogic.getKey();
			String token = happy.coreLogic.getToken();
			String cpSeq = happy.cpSeq;
			String userId = happy.idInput.getText().toString();
			String userPw = happy.passwordInput.getText().toString();
			String price = happy.price;
			String params = (new StringBuilder("CPSeq=")).append(cpSeq).append("&UserID=").append(userId).append("&UserPW=").append(userPw).append("&Price=").append(price).toString();
			String encryptedParams = CryptoUtil.encrypt(key, params);

			String url = (new StringBuilder("https://api.payservice.example:7443/Payment/HappyLogin.aspx?A=")).append(token).append("&P=").append(encryptedParams).toString();
			Document xmlDocument = XmlHttp.fetchXml(url);
			paymentApi = null;

			// 본문 파싱
			if (xmlDocument != null) {
				paymentApi = PaymentApi.parseResult(xmlDocument);
			}
			
			if (paymentApi != null) {
				if (paymentApi.code.equals("100")) {
					happy.cashBalance = paymentApi.returnValue1;
					happy.messageHandler.sendEmptyMessage(58);
					// The finally block still runs after this return, so code 2 is queued right
					// after 58.
					return;
				}
			}
		} catch (Exception exception)
		{
			exception.printStackTrace();
		} finally
		{
			happy.messageHandler.sendEmptyMessage(2);
		}

		// Reached when the code is not "100", when nothing was parsed, or after an exception; a
		// missing or empty server message falls back to the generic error text.
		if ((paymentApi == null) || (paymentApi.message == null)
				|| (paymentApi.message.equals("")))
		{
			happy.errorMessage = happy.cTTPView.d("ttp_msg_error_data");

			happy.messageHandler.sendEmptyMessage(93);
		} else
		{
			happy.errorMessage = paymentApi.message;

			happy.messageHandler.sendEmptyMessage(93);
		}
	}
}
