/*
 * Click listener for a second control of a TTPActPayUniPin, which opens the same price calculator
 * through the static showPriceCalculator.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class UniPinSecondActionClickListener implements View.OnClickListener {
    private TTPActPayUniPin activity;

    UniPinSecondActionClickListener(TTPActPayUniPin paramTTPActPayUniPin) {
        activity = paramTTPActPayUniPin;
    }

    /**
     * Also calls showPriceCalculator, so this acts exactly like UniPinFirstActionClickListener.
     */
    public final void onClick(View paramView) {
        TTPActPayUniPin.showPriceCalculator(activity);
    }
}
