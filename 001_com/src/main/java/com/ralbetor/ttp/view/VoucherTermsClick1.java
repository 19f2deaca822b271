/*
 * Opens the first terms page in the web screen of intent 17, titled from ttp_title_term1. A
 * priceType of "0" selects Terms1.htm and any other value selects Terms1_1.htm. priceType must be
 * non-null, since equals is called on it.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;

final class VoucherTermsClick1 implements View.OnClickListener {
	private TTPActPayGudangVoucher voucher;

	VoucherTermsClick1(TTPActPayGudangVoucher voucherActivity) {
		voucher = voucherActivity;
	}

	public final void onClick(View view) {
		Intent intent = voucher.cTTPView.GetIntent(17);
		intent.putExtra("WebTitle",
				voucher.getString(voucher.cTTPView.c("ttp_title_term1")));
		if (voucher.priceType.equals("0"))
			intent.putExtra("WebUrl", "http://m.payservice.example/App/Terms1.htm");
		else
			intent.putExtra("WebUrl", "http://m.payservice.example/App/Terms1_1.htm");
		voucher.startActivity(intent);
	}
}
