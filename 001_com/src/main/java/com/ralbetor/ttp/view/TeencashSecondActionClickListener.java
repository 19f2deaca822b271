package com.ralbetor.ttp.view;

import android.view.View;

final class TeencashSecondActionClickListener implements View.OnClickListener {
    private TTPActPayTeencash activity;

    TeencashSecondActionClickListener(TTPActPayTeencash paramTTPActPayTeencash) {
        activity = paramTTPActPayTeencash;
    }

    /**
     * Forwards the click to TTPActPayTeencash.inquireGift. The clicked view is ignored.
     */
    public final void onClick(View paramView) {
        TTPActPayTeencash.inquireGift(activity);
    }
}
