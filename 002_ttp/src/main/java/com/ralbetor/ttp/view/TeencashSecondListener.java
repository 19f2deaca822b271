/*
 * Click listener that passes a view click to TTPActPayTeencash.inquireGift for its activity.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class TeencashSecondListener implements View.OnClickListener
{
	private TTPActPayTeencash activity;
	
	TeencashSecondListener(TTPActPayTeencash activity)
	{
		this.activity = activity;
	}
	public void onClick(View v)
	{
		TTPActPayTeencash.inquireGift(activity);
	}
}
