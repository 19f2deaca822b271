package com.ralbetor.ttp.view;

import android.view.View;

final class TeencashThirdActionClickListener implements View.OnClickListener {
    private TTPActPayTeencash activity;

    TeencashThirdActionClickListener(TTPActPayTeencash paramTTPActPayTeencash) {
        activity = paramTTPActPayTeencash;
    }

    /**
     * Forwards the click to TTPActPayTeencash.requestPay. The clicked view is ignored.
     */
    public final void onClick(View paramView) {
        TTPActPayTeencash.requestPay(activity);
    }
}
