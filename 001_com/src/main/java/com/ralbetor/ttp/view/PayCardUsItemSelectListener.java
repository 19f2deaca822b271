/*
 * Looks up the card-type spinner's selected label in cardCodes and stores the result in
 * payPriceType, which PayCardUsPaymentThread sends as CardType. Because the lookup is by label,
 * cardCodes must be keyed by the exact strings shown in the spinner.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

final class PayCardUsItemSelectListener implements OnItemSelectedListener {
	private TTPActPayCardPaygateUs payCardPaygateUs;

	PayCardUsItemSelectListener(TTPActPayCardPaygateUs payCardPaygateUs) {
		this.payCardPaygateUs = payCardPaygateUs;
	}

	public final void onItemSelected(AdapterView<?> arg0, View view, int pos, long id) {
		String cardName = (String)payCardPaygateUs.cardTypeSpinner.getSelectedItem();
		payCardPaygateUs.payPriceType = payCardPaygateUs.cardCodes.get(cardName);
	}

	public final void onNothingSelected(AdapterView<?> arg0) {	
	}
}
