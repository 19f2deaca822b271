/*
 * Opens the second purchase terms in the web view screen on click. The title comes from
 * ttp_title_term2 and the page address is fixed. The activity is not finished, so back returns to
 * the payment form.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;

/**
 * 구매 약관2 이벤트 리스너.
 */
final class PayPhoneTerms2Listener implements View.OnClickListener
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
	 * @see PayPhoneTerms2Listener#activity
	 */
	PayPhoneTerms2Listener(final TTPActPayPhone _activity)
	{
		this.activity = _activity;
	}

	public void onClick(final View v)
	{
		Intent add_intent = this.activity.cTTPView.GetIntent(17);
		add_intent.putExtra("WebTitle", this.activity.getString(this.activity
				.cTTPView.getStringResId("ttp_title_term2")));
		add_intent.putExtra("WebUrl", "http://m.paysvc.example/App/Terms2.htm");
		this.activity.startActivity(add_intent);
	}
}
