/*
 * Registers the device user through coreLogic.requestUserAdd on a background thread, between
 * progress codes 1 and 2. On code "100" it posts 50, so VoucherHandler starts VoucherPaymentThread
 * next. Otherwise it posts 93 with the server message, or with the generic error text when there
 * is no reply or the message is empty.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.PaymentApi;

final class VoucherUserAddThread extends Thread {
	private TTPActPayGudangVoucher voucher;

	public VoucherUserAddThread(TTPActPayGudangVoucher voucherActivity) {
		super();
		voucher = voucherActivity;
	}

	public final void run() {
		voucher.progressMessage = voucher.cTTPView.d("ttp_msg_loading_user_add");
		voucher.messageHandler.sendEmptyMessage(1);

		// 단말기 유저 등록
		PaymentApi paymentApi = null;

		try {
			paymentApi = voucher.coreLogic.requestUserAdd();
			if ((paymentApi != null) && paymentApi.code.equals("100")) {
				voucher.messageHandler.sendEmptyMessage(50);
				// The finally block still sends 2 after this return.
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			voucher.messageHandler.sendEmptyMessage(2);
		}

		if ((paymentApi == null) || (paymentApi.message == null)
				|| (paymentApi.message.equals(""))) {
			voucher.errorMessage = voucher.cTTPView.d("ttp_msg_error_data");

			voucher.messageHandler.sendEmptyMessage(93);
		} else {
			voucher.errorMessage = paymentApi.message;

			voucher.messageHandler.sendEmptyMessage(93);
		}
	}
}
