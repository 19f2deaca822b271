/*
 * On each selection, copies the expiry-year spinner's selected label into expiryYear on
 * TTPActPayCardPaygateUs. PayCardUsPaymentThread sends that string unchanged as ExYear.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

final class PayCardUsExpiryYearListener implements OnItemSelectedListener {
	private TTPActPayCardPaygateUs payCardPaygateUs;

	PayCardUsExpiryYearListener(TTPActPayCardPaygateUs payCardPaygateUs) {
		this.payCardPaygateUs = payCardPaygateUs;
	}

	public final void onItemSelected(AdapterView<?> arg0, View view, int pos, long id) {
		payCardPaygateUs.expiryYear = (String) payCardPaygateUs.expiryYearSpinner.getSelectedItem();
	}

	public final void onNothingSelected(AdapterView<?> arg0) {	
	}
}
