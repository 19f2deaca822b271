/*
 * Click listener that starts the screen GetIntent(15) returns on top of its TTPActPayTab, without
 * finishing that activity.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class PayTabOpenClickListener implements View.OnClickListener {
    private TTPActPayTab activity;

    PayTabOpenClickListener(TTPActPayTab paramTTPActPayTab) {
        activity = paramTTPActPayTab;
    }

    public final void onClick(View paramView) {
        activity.startActivity(activity.cTTPView.GetIntent(15));
    }
}
