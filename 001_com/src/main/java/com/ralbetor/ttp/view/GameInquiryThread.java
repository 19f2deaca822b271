/*
 * Background thread that asks the billing server about a gift card for the TTPActPayGame screen
 * and reports back through the activity's handler. It encrypts the CP sequence, card number and
 * price with the comm key, then fetches and parses the XML reply. On code "100" it stores
 * returnValue1 in tempText and sends message 60. Otherwise it sets errorMessage from the server
 * message, or from a default text, and sends 93.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

import org.w3c.dom.Document;

final class GameInquiryThread extends Thread {

	private TTPActPayGame game;

	public GameInquiryThread(TTPActPayGame activity) {
		this.game = activity;
	}

	public final void run() {
		game.progressMessage = game.cTTPView.getStringByName("ttp_msg_loading_inquiry");
		// Message 1 shows progress with progressMessage. The finally block sends 2 on every path,
		// including the early return.
		game.handler.sendEmptyMessage(1);
		PaymentApi helper = null;
		try {
			String commKey = game.coreLogic.getCommKey();
			String appKey = game.coreLogic.getAppKey();
			String param = CryptoUtil.encrypt(commKey, "CPSeq=" + game.cpSeq
					+ "&CardNo=" + game.giftNoInput.getText().toString() + "&Price=" + game.price);
			Document document = XmlHttp.getDocument("https://billing.example:7443/Payment/GameInquiry.aspx?A="
					+ appKey + "&P=" + param);
			// No document, or an exception before this point, leaves helper null. The code then
			// falls through to the default error text.
			helper = document == null ? null : PaymentApi.parse(document);
			if (helper != null && helper.code.equals("100")) {
				game.tempText = helper.returnValue1;
				game.handler.sendEmptyMessage(60);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			game.handler.sendEmptyMessage(2);
		}

		if (helper == null || helper.message == null || helper.message.equals("")) {
			game.errorMessage = game.cTTPView.getStringByName("ttp_msg_error_data");
		} else {
			game.errorMessage = helper.message;
		}
		game.handler.sendEmptyMessage(93);
	}
}
