/*
 * Click listener that calls TTPActPayOncash.inquiryAccount for the activity it was built with, on
 * every click.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.view.View.OnClickListener;

final class OncashRetryClickListener implements OnClickListener {
    private TTPActPayOncash activity;

    OncashRetryClickListener(TTPActPayOncash instance) {
        activity = instance;
    }

    public final void onClick(View v) {
        TTPActPayOncash.inquiryAccount(activity);
    }
}
