/*
 * Keeps payFromValue on TTPActPayCardPaygate in step with the card-type spinner by looking up the
 * selected label in cardCodes. PayCardPaymentThread later sends that value as CardType, so
 * cardCodes must be keyed by the exact spinner labels.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

final class PayCardItemSelectListener implements OnItemSelectedListener {
    private TTPActPayCardPaygate payCardPaygate;

	PayCardItemSelectListener(TTPActPayCardPaygate payCardPaygate) {
        this.payCardPaygate = payCardPaygate;
	}

    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        String cardName = (String)payCardPaygate.cardTypeSpinner.getSelectedItem();
		payCardPaygate.payFromValue = payCardPaygate.cardCodes.get(cardName);
    }

    public final void onNothingSelected(AdapterView<?> arg0) {	
	}
}
