package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;

/**
 * 등록 화면 이동 이벤트 리스너.
 */
final class PayPhoneRegisterListener implements View.OnClickListener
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
	 * @see PayPhoneRegisterListener#activity
	 */
	PayPhoneRegisterListener(final TTPActPayPhone _activity)
	{
		this.activity = _activity;
	}

	public void onClick(final View v)
	{
		Intent add_intent = this.activity.cTTPView.GetIntent(101);
		add_intent.putExtra("REG_JUMIN", this.activity.regJumin);
		this.activity.startActivity(add_intent);
		this.activity.finish();
	}
}
