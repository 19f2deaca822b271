/*
 * Each click calls TTPActPayMyCard.checkAndPay with the screen passed in at construction.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class MyCardCloseClickListener implements View.OnClickListener {
    private TTPActPayMyCard card;

    MyCardCloseClickListener(TTPActPayMyCard p) {
        card = p;
    }

    public final void onClick(View v) {
        TTPActPayMyCard.checkAndPay(card);
    }
}
