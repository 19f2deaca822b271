/*
 * Opens the first purchase terms in the web view screen when the bound view is clicked. The page
 * is chosen by the activity's priceType.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;

/**
 * 구매 약관1 이벤트 리스너.
 */
final class PayPaypalTerms1Listener implements View.OnClickListener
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
	 * @see PayPaypalTerms1Listener#activity
	 */
	PayPaypalTerms1Listener(final TTPActPayPaypal _activity)
	{
		this.activity = _activity;
	}

	@Override
	public void onClick(final View v)
	{
		Intent add_intent = this.activity.cTTPView.GetIntent(17);
		add_intent.putExtra("WebTitle", this.activity.getString(this.activity
				.cTTPView.getStringResId("ttp_title_term1")));
		// A priceType of "0" selects the Terms1 page, and any other value, such as "1", selects
		// Terms1_1. priceType must not be null here, since equals is called on it.
		if (this.activity.priceType.equals("0"))
		{
			add_intent.putExtra("WebUrl", "http://m.paysvc.example/App/Terms1.htm");
		}
		else
		{
			add_intent.putExtra("WebUrl", "http://m.paysvc.example/App/Terms1_1.htm");
		}
		this.activity.startActivity(add_intent);
	}
}
