/*
 * Click listener that undoes the state message 60 sets on a TTPActPayTeencash. It hides the
 * balance, shows the inquiry form again, clears the entered credentials and coupon, and refills
 * the ID input from the saved IDTeencash value.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class TeencashResetClickListener implements View.OnClickListener {
    private TTPActPayTeencash activity;

    TeencashResetClickListener(TTPActPayTeencash paramTTPActPayTeencash) {
        activity = paramTTPActPayTeencash;
    }

    public final void onClick(View paramView) {
        activity.termsAccepted = false;
        activity.cashLayout.setVisibility(View.GONE);
        activity.reinquiryButton.setVisibility(View.GONE);
        activity.inquiryLayout.setVisibility(View.VISIBLE);
        activity.userId = "";
        activity.userPassword = "";
        activity.giftNo = "";
        activity.passwordInput.setText("");
        activity.giftNoInput.setText("");
        activity.idInput.setText(activity.coreLogic.getPref("IDTeencash"));
    }
}
