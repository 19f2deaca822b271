/*
 * On each selection, copies the expiry-month spinner's selected label into expiryMonth on
 * TTPActPayCardPaygateUs. PayCardUsPaymentThread sends that string unchanged as ExMonth.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

final class PayCardUsExpiryMonthListener implements OnItemSelectedListener {
	private TTPActPayCardPaygateUs payCardPaygateUs;

	PayCardUsExpiryMonthListener(TTPActPayCardPaygateUs payCardPaygateUs) {
		this.payCardPaygateUs = payCardPaygateUs;
	}

	public final void onItemSelected(AdapterView<?> arg0, View view, int pos, long id) {
		payCardPaygateUs.expiryMonth = (String) payCardPaygateUs.expiryMonthSpinner.getSelectedItem();
	}

	public final void onNothingSelected(AdapterView<?> arg0) {	
	}
}
