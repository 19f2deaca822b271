package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;

/**
 * 페이팔 결제창 돌아가기 이벤트 리스너.
 */
final class PayPaypalReturnListener implements View.OnClickListener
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
	 * @see PayPaypalReturnListener#activity
	 */
	PayPaypalReturnListener(final TTPActPayPaypal _activity)
	{
		this.activity = _activity;
	}

	@Override
	public void onClick(final View v)
	{
		Intent add_intent = this.activity.cTTPView.GetIntent(120);
		add_intent.putExtra("PARAM_VALUE", this.activity.paramValue);
		add_intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		this.activity.startActivity(add_intent);
		this.activity.finish();
	}
}
