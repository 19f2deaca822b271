/*
 * Copies the selected label from expiryMonthSpinner into the activity's expiryMonth on each
 * selection change. When the selection is cleared, the last value stays.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.widget.AdapterView;

final class PayCardPaygateUsMonthSpinnerListener
        implements AdapterView.OnItemSelectedListener {
    private TTPActPayCardPaygateUs activity;

    PayCardPaygateUsMonthSpinnerListener(TTPActPayCardPaygateUs paramTTPActPayCardPaygateUs) {
        this.activity = paramTTPActPayCardPaygateUs;
    }

    public final void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // The item is cast to String, so the spinner must hold strings.
        this.activity.expiryMonth = ((String) this.activity.expiryMonthSpinner.getSelectedItem());
    }

    public final void onNothingSelected(AdapterView<?> paramAdapterView) {
    }
}
