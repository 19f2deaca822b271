package com.ralbetor.ttp.view;

import android.view.View;

/**
 * 휴대폰결제 결제창 닫기 이벤트 리스너.
 */
final class PayPhoneCloseListener implements View.OnClickListener
{
	/**
	 * 휴대폰결제창 Activity.
	 */
	private TTPActPayPhone activity;

	/**
	 * 생성자.
	 * 
	 * @param _activity
	 *            휴대폰결제창 Activity를 설정한다.
	 * @see PayPhoneCloseListener#activity
	 */
	PayPhoneCloseListener(final TTPActPayPhone _activity)
	{
		this.activity = _activity;
	}

	public void onClick(final View v)
	{
		TTPActPayPhone.requestPay(this.activity);
	}
}
