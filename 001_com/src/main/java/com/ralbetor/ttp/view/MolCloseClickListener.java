/*
 * Each click calls TTPActPayMol.checkAndRequestPay with the screen passed in at construction.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class MolCloseClickListener implements View.OnClickListener {
    private TTPActPayMol activity;

    MolCloseClickListener(TTPActPayMol p) {
        activity = p;
    }

    public final void onClick(View v) {
        TTPActPayMol.checkAndRequestPay(activity);
    }
}
