/*
 * Applies the codes posted by the voucher screen's worker threads. Codes 1 and 2 show and dismiss
 * a progress dialog with progressMessage, and 50 and 70 start the payment and user-registration
 * threads. Code 93 toasts errorMessage, while 301 and unknown codes do nothing.
 */
package com.ralbetor.ttp.view;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class VoucherHandler extends Handler {
	private TTPActPayGudangVoucher voucher;

	VoucherHandler(TTPActPayGudangVoucher voucherActivity) {
		voucher = voucherActivity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		// 시작 메시지
		case 1:
			voucher.progressDialog = ProgressDialog.show(voucher, null,
					voucher.progressMessage, true);
			break;

		// 종료 메시지
		case 2:
			// progressDialog stays null until a code 1 has been handled.
			if (voucher.progressDialog != null)
				voucher.progressDialog.dismiss();
			break;

		// 결제 쓰레드 실행
		case 50:
			new VoucherPaymentThread(voucher).start();
			break;

		// 단말기 유저 등록 쓰레드 실행
		case 70:
			new VoucherUserAddThread(voucher).start();
			break;

		// 오류 메시지 토스트
		case 93:
			Toast.makeText(voucher.getApplicationContext(),
					voucher.errorMessage, Toast.LENGTH_SHORT).show();
			break;

		case 301:
			break;
		}
	}
}
