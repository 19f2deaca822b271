/*
 * Leaves the voucher screen. It starts the activity from cTTPView intent 120 with this screen's
 * paramValue, then finishes this one. FLAG_ACTIVITY_FORWARD_RESULT hands any result owed to this
 * activity's caller on to the new activity.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;

final class VoucherCloseClick implements View.OnClickListener {
	private TTPActPayGudangVoucher voucher;

	VoucherCloseClick(TTPActPayGudangVoucher voucherActivity) {
		voucher = voucherActivity;
	}

	public final void onClick(View view) {
		Intent intent = voucher.cTTPView.GetIntent(120);
		intent.putExtra("PARAM_VALUE", voucher.paramValue);
		intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		voucher.startActivity(intent);
		voucher.finish();
	}
}
