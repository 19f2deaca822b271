/*
 * Opens the second terms page in the web screen of intent 17, titled from ttp_title_term2. A
 * priceType of "0" selects Terms2.htm and any other value selects Terms2_1.htm. priceType must be
 * non-null, since equals is called on it.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;

final class VoucherTermsClick2 implements View.OnClickListener {
	private TTPActPayGudangVoucher voucher;

	VoucherTermsClick2(TTPActPayGudangVoucher voucherActivity) {
		voucher = voucherActivity;
	}

	public final void onClick(View view) {
		Intent intent = voucher.cTTPView.GetIntent(17);
		intent.putExtra("WebTitle",
				voucher.getString(voucher.cTTPView.c("ttp_title_term2")));
		if (voucher.priceType.equals("0"))
			intent.putExtra("WebUrl", "http://m.payservice.example/App/Terms2.htm");
		else
			intent.putExtra("WebUrl", "http://m.payservice.example/App/Terms2_1.htm");
		voucher.startActivity(intent);
	}
}
