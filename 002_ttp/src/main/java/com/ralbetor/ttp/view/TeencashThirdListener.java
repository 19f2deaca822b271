/*
 * Click listener that passes a view click to TTPActPayTeencash.requestPay for its activity.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class TeencashThirdListener implements View.OnClickListener
{
	private TTPActPayTeencash activity;
	
	TeencashThirdListener(TTPActPayTeencash activity)
	{
		this.activity = activity;
	}
	public void onClick(View v)
	{
		TTPActPayTeencash.requestPay(activity);
	}
}
