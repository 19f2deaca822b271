package com.ralbetor.ttp.view;

import android.view.View;

/**
 * 휴대폰 결제 > 결제하기 버튼 리스너 (phone number form).
 */
final class PayPhoneBuyListener implements View.OnClickListener
{
	private TTPActPayPhone activity;

	PayPhoneBuyListener(TTPActPayPhone activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		TTPActPayPhone.validatePayment(activity);
	}
}
