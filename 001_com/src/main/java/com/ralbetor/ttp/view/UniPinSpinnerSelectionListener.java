/*
 * Spinner listener that records in selectedIndex which currency a TTPActPayUniPin has selected;
 * UniPinAmountClickListener uses that index to pick from currencyValues.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.widget.AdapterView;

final class UniPinSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    private TTPActPayUniPin activity;

    UniPinSpinnerSelectionListener(TTPActPayUniPin paramTTPActPayUniPin) {
        activity = paramTTPActPayUniPin;
    }

    public final void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // getPosition returns the first equal item, so the result equals paramInt unless labels
        // repeat.
        activity.selectedIndex = activity.currencyAdapter.getPosition((String) activity.currencyAdapter.getItem(paramInt));
    }

    /**
     * The last stored index is kept when the selection clears.
     */
    public final void onNothingSelected(AdapterView<?> paramAdapterView) {
    }
}
