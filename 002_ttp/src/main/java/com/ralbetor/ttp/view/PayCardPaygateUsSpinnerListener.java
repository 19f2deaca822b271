/*
 * Keeps payPriceType on the US card screen in step with the card type spinner by mapping the
 * selected label through cardCodes.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.widget.AdapterView;

final class PayCardPaygateUsSpinnerListener
        implements AdapterView.OnItemSelectedListener {
    private TTPActPayCardPaygateUs activity;

    PayCardPaygateUsSpinnerListener(TTPActPayCardPaygateUs paramTTPActPayCardPaygateUs) {
        this.activity = paramTTPActPayCardPaygateUs;
    }

    public final void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        String cardName = (String) this.activity.cardTypeSpinner.getSelectedItem();
        // Uses the spinner's current item, cast to String, instead of the position argument.
        // Clearing the selection leaves the last code in place.
        this.activity.payPriceType = this.activity.cardCodes.get(cardName);
    }

    public final void onNothingSelected(AdapterView<?> paramAdapterView) {
    }
}
