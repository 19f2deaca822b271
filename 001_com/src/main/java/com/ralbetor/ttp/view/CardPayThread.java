/*
 * Builds the encrypted payment URL from the card payment screen's fields on a worker thread. It
 * opens that URL in the web view screen and closes the payment screen. Progress is shown by
 * posting 1 first and hidden by posting 2 in finally, whether the launch works or throws.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;

import com.ralbetor.ttp.core.CryptoUtil;

final class CardPayThread extends Thread {
	private TTPActPayMyCard activity;
	
	public CardPayThread(TTPActPayMyCard activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {

		// This is set before posting 1 because the handler reads the field for the dialog text.
		activity.blankField = activity.cTTPView.getStringByName("ttp_msg_loading_pay");
		activity.handler.sendEmptyMessage(1);

		try {
			String encryptionKey = activity.coreLogic.getEncryptKey();
			String authCode = activity.coreLogic.getAuthKey();

			String mAPIParam = "CP_SEQ=" + activity.payCpSeq + "&ITEM_SEQ="
					+ activity.payItemSeq + "&PAY_PRC=" + activity.price
					+ "&PAY_CRCY=" + activity.currency + "&CTRY_CD="
					+ activity.countryCode + "&APP_PARAM="
					+ activity.appParam + "&PAY_MTHD=" + activity.payMethod
					+ "&PAY_MTHD_GRP=" + activity.payMethodGroup
					+ "&USER_PHONNUM=" + activity.phoneNumber + "";
			// The order fields and the flag below are each encrypted with the same key. They are
			// sent as P and PP, next to the auth key as A.
			mAPIParam = CryptoUtil.encrypt(encryptionKey, mAPIParam);

			String mCompressParam = "DIRECT_URL_YN=" + "Y"
					+ "";
			mCompressParam = CryptoUtil
					.encrypt(encryptionKey, mCompressParam);

			String mURL = "https://api.paygate.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx?A="
					+ authCode + "&P=" + mAPIParam + "&PP=" + mCompressParam;
			
			if (activity.coreLogic.isDebug()) {
				System.out.println(" URL - " + mURL);
			}

			// The payment page is shown in the in-app web view
			final Intent mVSWebviewIntent = activity.cTTPView.GetIntent(17);
			mVSWebviewIntent.putExtra("WebTitle", activity.getString(activity.cTTPView.getStringId("ttp_title_pay_mycard")));
			mVSWebviewIntent.putExtra("WebUrl", mURL);
			activity.startActivity(mVSWebviewIntent);
			activity.finish();

		} catch (Exception exception) {
			// A failure is only logged, so the user gets no message.
			exception.printStackTrace();
		} finally {
			activity.handler.sendEmptyMessage(2);
		}

	}
}
