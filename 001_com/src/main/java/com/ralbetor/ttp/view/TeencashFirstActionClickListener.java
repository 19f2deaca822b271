package com.ralbetor.ttp.view;

import android.view.View;

final class TeencashFirstActionClickListener implements View.OnClickListener {
    private TTPActPayTeencash activity;

    TeencashFirstActionClickListener(TTPActPayTeencash paramTTPActPayTeencash) {
        activity = paramTTPActPayTeencash;
    }

    /**
     * Forwards the click to TTPActPayTeencash.inquireAccount. The clicked view is ignored.
     */
    public final void onClick(View paramView) {
        TTPActPayTeencash.inquireAccount(activity);
    }
}
