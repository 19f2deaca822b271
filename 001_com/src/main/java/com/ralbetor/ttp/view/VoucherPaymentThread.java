/*
 * Builds the voucher payment URL instead of calling it. The order fields are encrypted into P and
 * a DIRECT_URL_YN=Y option into PP, both with coreLogic's key, and the token goes in A. The URL is
 * passed to the web screen of intent 17 with a ttp_title_pay_gudang title, and the voucher
 * activity then finishes. If an exception is thrown, the generic error text is set and 93 is
 * posted instead. On both paths the finally block sends 2 to dismiss the dialog that code 1
 * showed.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;

import com.ralbetor.ttp.core.CryptoUtil;

final class VoucherPaymentThread extends Thread {
	private TTPActPayGudangVoucher voucher;

	public VoucherPaymentThread(TTPActPayGudangVoucher voucherActivity) {
		super();
		voucher = voucherActivity;
	}

	public final void run() {
		voucher.progressMessage = voucher.cTTPView.d("ttp_msg_loading_pay");
		voucher.messageHandler.sendEmptyMessage(1);
		try {
			String key = voucher.coreLogic.getKey();
			String token = voucher.coreLogic.getToken();
			String params = (new StringBuilder("CP_SEQ=")).append(voucher.cpSeq)
					.append("&ITEM_SEQ=").append(voucher.itemSeq)
					.append("&PAY_PRC=").append(voucher.price)
					.append("&PAY_CRCY=").append(voucher.currency)
					.append("&CTRY_CD=").append(voucher.countryCode)
					.append("&APP_PARAM=").append(voucher.appParam)
					.append("&PAY_MTHD=").append(voucher.payMethod)
					.append("&PAY_MTHD_GRP=").append(voucher.payMethodGroup)
					.append("&USER_PHONNUM=").append(voucher.phoneNumber)
					.toString();
			String directUrl = "Y";
			String encryptedParams = CryptoUtil.encrypt(key, params);
			String encryptedOptions = CryptoUtil.encrypt(key,
					(new StringBuilder("DIRECT_URL_YN=")).append(directUrl).toString());

			String url = (new StringBuilder(
					"https://api.payservice.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx?A="))
					.append(token).append("&P=").append(encryptedParams).append("&PP=")
					.append(encryptedOptions).toString();
			
			// The full URL is printed only when coreLogic reports debug mode.
			if (voucher.coreLogic.isDebug())
				System.out.println((new StringBuilder(" URL - ")).append(url)
						.toString());
			Intent intent = voucher.cTTPView.GetIntent(17);
			intent.putExtra("WebTitle", voucher.getString(voucher.cTTPView
					.c("ttp_title_pay_gudang")));
			intent.putExtra("WebUrl", url);
			voucher.startActivity(intent);
			voucher.finish();
			// The finally block still sends 2 after this return.
			return;
		} catch (Exception exception) {
			exception.printStackTrace();
			voucher.errorMessage = voucher.cTTPView.d("ttp_msg_error_data");
			voucher.messageHandler.sendEmptyMessage(93);
		} finally {
			voucher.messageHandler.sendEmptyMessage(2);
		}
	}
}
