/*
 * Background payment request for TTPActPayGameOn, started by handler message 50. It encrypts the
 * order fields and, separately, the prepaid card number with the comm key. Both go to the billing
 * server's payment step, and the parsed reply is stored in dataHelper. Messages 1 and 2 bracket
 * the call. Message 51 is sent afterwards even after a failure, so the handler builds the result
 * screen from whatever dataHelper holds.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

import org.w3c.dom.Document;

final class GameOnPayThread extends Thread {

	private TTPActPayGameOn activity;

	public GameOnPayThread(TTPActPayGameOn activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.progressMessage = activity.cTTPView.getStringByName("ttp_msg_loading_pay");
		activity.handler.sendEmptyMessage(1);
		try {
			String commKey = activity.coreLogic.getCommKey();
			String appKey = activity.coreLogic.getAppKey();
			String ppcard = activity.ppcardInput.getText().toString();
			String param = CryptoUtil.encrypt(commKey, "CP_SEQ=" + activity.cpSeq + "&APP_SEQ=" + activity.appSeq
					+ "&CTRY_CD=" + activity.countryCode + "&APP_PARAM=" + activity.appParam
					+ "&PAY_MTHD=" + activity.payMethod + "&PAY_MTHD_GRP=" + activity.payMethodGroup
					+ "&USER_PHONNUM=" + activity.phoneNumber);
			String cardParam = CryptoUtil.encrypt(commKey, "PPCard=" + ppcard);
			Document document = XmlHttp.getDocument(
					"https://billing.example:7443/DigitalItem/AppPayment/Step3Payment.aspx?A="
					+ appKey + "&P=" + param + "&PP=" + cardParam);
			activity.dataHelper = document == null ? null : PaymentApi.parse(document);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			activity.handler.sendEmptyMessage(2);
		}
		activity.handler.sendEmptyMessage(51);
	}
}
