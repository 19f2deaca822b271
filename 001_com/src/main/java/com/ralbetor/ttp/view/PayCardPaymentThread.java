/*
 * Background thread that turns TTPActPayCardPaygate's order into a payment URL and opens it in the
 * screen from GetIntent(17) as WebTitle and WebUrl extras. It saves the chosen card-type position
 * and encrypts the order fields and the card block separately with coreLogic's key. Both go into
 * the query with the session id. Message 1 opens the progress dialog and message 2 in finally
 * closes it. An exception is only printed, and the activity stays open.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;

import com.ralbetor.ttp.core.CryptoUtil;

final class PayCardPaymentThread extends Thread {
    private TTPActPayCardPaygate payCardPaygate;

    public PayCardPaymentThread(TTPActPayCardPaygate payCardPaygate) {
        this.payCardPaygate = payCardPaygate;
	}

	@Override
	public final void run() {
        // PayCardPaygateHandler uses payCpNameValue as the dialog text, so it is set before 1 is
        // posted.
        payCardPaygate.payCpNameValue = payCardPaygate.cTTPView.getStringValue("ttp_msg_loading_pay"); //$NON-NLS-1$
        payCardPaygate.handler.sendEmptyMessage(1);

		try {
			// The spinner position is stored as a decimal string under LatelyUsePayCard.
			payCardPaygate.coreLogic.savePref(
                    "LatelyUsePayCard", //$NON-NLS-1$
                    Integer.toString(payCardPaygate.cardTypeSpinner.getSelectedItemPosition()));

			String key = payCardPaygate.coreLogic.getCryptKey();
			String sessionID = payCardPaygate.coreLogic.getSessionId();

			// Fields are joined as key=value pairs with '&' exactly as they stand, with no
			// encoding applied here. PAY_MTHD and PAY_MTHD_GRP come from cardCode and cardName.
			String paramData =
                    "CP_SEQ=" + payCardPaygate.cpSeq + "&ITEM_SEQ=" + payCardPaygate.itemSeq //$NON-NLS-1$ //$NON-NLS-2$
                            + "&PAY_PRC=" + payCardPaygate.price + "&PAY_CRCY=" + payCardPaygate.currency + "&CTRY_CD=" + payCardPaygate.countryCode //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                            + "&APP_PARAM=" + payCardPaygate.appParam + "&PAY_MTHD=" + payCardPaygate.cardCode + "&PAY_MTHD_GRP=" + payCardPaygate.cardName //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                            + "&USER_PHONNUM=" + payCardPaygate.phone; //$NON-NLS-1$

			String p = CryptoUtil.encrypt(key, paramData);
			// On this screen only CardType carries a value, taken from payFromValue. CardNo,
			// ExYear, ExMonth, CVC and Name are sent empty.
			String pp = CryptoUtil.encrypt(key, "CardType=" + payCardPaygate.payFromValue + "&CardNo=&ExYear=&ExMonth=&CVC=&Name="); //$NON-NLS-1$ //$NON-NLS-2$
			// Both encrypted strings go into the query as CryptoUtil.encrypt returns them, and A
			// carries the session id.
			String url = "https://api.paysvc.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx" + "?A=" + sessionID + "&P=" + p + "&PP=" + pp; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			if (payCardPaygate.coreLogic.isDebug()) {
				// the query carries the session id and card data, so only the endpoint is printed
				System.out.println(" URL - " + url.substring(0, url.indexOf('?'))); //$NON-NLS-1$
			}

            Intent intent = payCardPaygate.cTTPView.GetIntent(17);
            intent.putExtra("WebTitle", payCardPaygate.getString(payCardPaygate.cTTPView.getStringId("ttp_title_pay_card"))); //$NON-NLS-1$
			intent.putExtra("WebUrl", url); //$NON-NLS-1$
            payCardPaygate.startActivity(intent);

            // The activity finishes only after the payment screen has started; if anything earlier
            // throws, neither happens.
            payCardPaygate.finish();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            // This runs on success and on exception alike, so the dialog from message 1 is
            // dismissed.
            payCardPaygate.handler.sendEmptyMessage(2);
		}
	}
}
