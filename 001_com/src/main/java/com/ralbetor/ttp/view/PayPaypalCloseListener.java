package com.ralbetor.ttp.view;

import android.view.View;

/**
 * 페이팔 결제창 닫기 이벤트 리스너.
 */
final class PayPaypalCloseListener implements View.OnClickListener
{
	/**
	 * 페이팔 결제창 Activity.
	 */
	private TTPActPayPaypal activity;

	/**
	 * 생성자.
	 * 
	 * @param _activity
	 *            페이팔 결제창 Activity를 설정한다.
	 * @see PayPaypalCloseListener#activity
	 */
	PayPaypalCloseListener(final TTPActPayPaypal _activity)
	{
		this.activity = _activity;
	}

	@Override
	public void onClick(final View v)
	{
		TTPActPayPaypal.requestPay(this.activity);
	}
}
