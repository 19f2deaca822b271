/*
 * Click listener holding a TTPActPayUniPin; a click runs the activity's static
 * showPriceCalculator, just as UniPinSecondActionClickListener does.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class UniPinFirstActionClickListener implements View.OnClickListener {
    private TTPActPayUniPin activity;

    UniPinFirstActionClickListener(TTPActPayUniPin paramTTPActPayUniPin) {
        activity = paramTTPActPayUniPin;
    }

    /**
     * Forwards the click to TTPActPayUniPin.showPriceCalculator. The view is unused.
     */
    public final void onClick(View paramView) {
        TTPActPayUniPin.showPriceCalculator(activity);
    }
}
