/*
 * Keeps the activity's payFrom in step with the card type spinner by mapping the selected label to
 * its code through cardCodeMap.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.widget.AdapterView;

final class PayCardPaygateSpinnerListener
        implements AdapterView.OnItemSelectedListener {
    private TTPActPayCardPaygate activity;

    PayCardPaygateSpinnerListener(TTPActPayCardPaygate paramTTPActPayCardPaygate) {
        this.activity = paramTTPActPayCardPaygate;
    }

    public final void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // Reads the spinner's current item instead of the position argument. Spinner items are
        // cast to String, so they must be strings.
        String cardName = (String) this.activity.cardTypeSpinner.getSelectedItem();
        this.activity.payFrom = ((String) this.activity.cardCodeMap.get(cardName));
    }

    /**
     * Nothing is reset when the selection is cleared, so payFrom keeps its last value.
     */
    public final void onNothingSelected(AdapterView<?> paramAdapterView) {
    }
}
