/*
 * Pays for an item from the TTPActPayGame screen on a background thread. The order fields are
 * encrypted with the comm key, including price, currency and the ttp4 method code and group. The
 * card number is encrypted on its own, and both go to the billing server's item payment step. The
 * parsed reply goes into dataHelper and is null when no document arrives. Progress is closed with
 * 2, and 51 follows on success and failure alike.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

import org.w3c.dom.Document;

final class GamePayThread extends Thread {

	private TTPActPayGame game;

	public GamePayThread(TTPActPayGame activity) {
		this.game = activity;
	}

	public final void run() {
		game.progressMessage = game.cTTPView.getStringByName("ttp_msg_loading_pay");
		game.handler.sendEmptyMessage(1);
		try {
			String commKey = game.coreLogic.getCommKey();
			String appKey = game.coreLogic.getAppKey();
			String cardNo = game.giftNoInput.getText().toString();
			String param = CryptoUtil.encrypt(commKey, "CP_SEQ=" + game.cpSeq + "&ITEM_SEQ=" + game.itemSeq
					+ "&PAY_PRC=" + game.price + "&PAY_CRCY=" + game.currency + "&CTRY_CD=" + game.countryCode
					+ "&APP_PARAM=" + game.appParam + "&PAY_MTHD=" + game.ttp4Code
					+ "&PAY_MTHD_GRP=" + game.ttp4Value + "&USER_PHONNUM=" + game.phoneNumber);
			String cardParam = CryptoUtil.encrypt(commKey, "CardNo=" + cardNo);
			Document document = XmlHttp.getDocument(
					"https://billing.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx?A="
					+ appKey + "&P=" + param + "&PP=" + cardParam);
			game.dataHelper = document == null ? null : PaymentApi.parse(document);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			game.handler.sendEmptyMessage(2);
		}
		game.handler.sendEmptyMessage(51);
	}
}
