/*
 * Click listener that calls TTPActPayOncash.inquiryGift for the activity it was built with, on
 * every click.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.view.View.OnClickListener;

final class OncashCancelClickListener implements OnClickListener {
    private TTPActPayOncash activity;

    OncashCancelClickListener(TTPActPayOncash instance) {
        activity = instance;
    }

    public final void onClick(View v) {
        TTPActPayOncash.inquiryGift(activity);
    }
}
