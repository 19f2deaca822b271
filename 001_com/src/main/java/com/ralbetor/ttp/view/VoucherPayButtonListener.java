/*
 * Click listener that forwards a press on the pay button to TTPActPayGudangVoucher.checkPayment
 * for its activity.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class VoucherPayButtonListener implements View.OnClickListener {
	private TTPActPayGudangVoucher voucher;

	VoucherPayButtonListener(TTPActPayGudangVoucher voucherActivity) {
		voucher = voucherActivity;
	}

	public final void onClick(View view) {
		TTPActPayGudangVoucher.checkPayment(voucher);
	}
}
