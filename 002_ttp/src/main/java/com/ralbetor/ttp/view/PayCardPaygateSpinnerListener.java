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
        String str = (String) this.activity.cardTypeSpinner.getSelectedItem();
        this.activity.payFrom = ((String) this.activity.cardCodeMap.get(str));
    }

    public final void onNothingSelected(AdapterView<?> paramAdapterView) {
    }
}
