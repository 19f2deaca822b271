/*
 * Click handler that puts TTPActPayOncash back in its inquiry state. It hides the balance and
 * re-inquiry views and shows the inquiry form. It clears the stored id, password and coupon number
 * along with their fields. It then refills the id field from the IDOncash preference saved after a
 * successful inquiry.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.view.View.OnClickListener;

final class OncashResetClickListener implements OnClickListener {
    private TTPActPayOncash activity;

    OncashResetClickListener(TTPActPayOncash instance) {
        activity = instance;
    }

    public final void onClick(View v) {
        activity.inquiryDone = false;
        activity.cashLayout.setVisibility(View.GONE);
        activity.reinquiryButton.setVisibility(View.GONE);
        activity.inquiryLayout.setVisibility(View.VISIBLE);
        activity.userId = "";
        activity.userPassword = "";
        activity.giftNo = "";
        activity.passwordEdit.setText("");
        activity.giftNoEdit.setText("");
        activity.idEdit.setText(activity.coreLogic.getPref("IDOncash"));
    }
}
