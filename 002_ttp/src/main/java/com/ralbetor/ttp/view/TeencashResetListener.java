/*
 * Returns the TTPActPayTeencash screen to its first step. It clears inquiryReady, hides the cash
 * section and re-inquiry button, and shows the inquiry section. It also empties the stored and
 * typed credentials and gift number, then refills the id from the saved IDTeencash preference.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class TeencashResetListener implements View.OnClickListener
{
	private TTPActPayTeencash activity;
	
	TeencashResetListener(TTPActPayTeencash activity)
	{
		this.activity = activity;
	}
	public void onClick(View v)
	{
		activity.inquiryReady = false;
		activity.cashLayout.setVisibility(View.GONE);
		activity.reinquiryButton.setVisibility(View.GONE);
		activity.inquiryLayout.setVisibility(View.VISIBLE);
		activity.accountId = "";
		activity.accountPassword = "";
		activity.giftNo = "";
		activity.passwordEdit.setText("");
		activity.giftNoEdit.setText("");
		activity.idEdit.setText(activity.coreLogic.getPref("IDTeencash"));
	}
}
