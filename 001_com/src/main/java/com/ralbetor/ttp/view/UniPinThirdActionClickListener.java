/*
 * Click listener that hands its TTPActPayUniPin to the static requestPay on each click; everything
 * further happens inside that method.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class UniPinThirdActionClickListener implements View.OnClickListener {
    private TTPActPayUniPin activity;

    UniPinThirdActionClickListener(TTPActPayUniPin paramTTPActPayUniPin) {
        activity = paramTTPActPayUniPin;
    }

    /**
     * Forwards to TTPActPayUniPin.requestPay, unlike the first two listeners.
     */
    public final void onClick(View paramView) {
        TTPActPayUniPin.requestPay(activity);
    }
}
