/*
 * Copies the selected label from expiryYearSpinner into the activity's expiryYear on each
 * selection change. When the selection is cleared, the last value stays.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.widget.AdapterView;

final class PayCardPaygateUsYearSpinnerListener
        implements AdapterView.OnItemSelectedListener {
    private TTPActPayCardPaygateUs activity;

    PayCardPaygateUsYearSpinnerListener(TTPActPayCardPaygateUs paramTTPActPayCardPaygateUs) {
        this.activity = paramTTPActPayCardPaygateUs;
    }

    public final void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // The item is cast to String, so the spinner must hold strings.
        this.activity.expiryYear = ((String) this.activity.expiryYearSpinner.getSelectedItem());
    }

    public final void onNothingSelected(AdapterView<?> paramAdapterView) {
    }
}
