/*
 * Click listener that hands every click to TTPActPayOncash.requestPay for the activity given at
 * construction.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.view.View.OnClickListener;

final class OncashConfirmClickListener implements OnClickListener {
    private TTPActPayOncash activity;

    OncashConfirmClickListener(TTPActPayOncash instance) {
        activity = instance;
    }

    public final void onClick(View v) {
        TTPActPayOncash.requestPay(activity);
    }
}
