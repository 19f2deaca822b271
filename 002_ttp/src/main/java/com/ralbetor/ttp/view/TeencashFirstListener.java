/*
 * Click listener that passes a view click to TTPActPayTeencash.inquireAccount for its activity.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class TeencashFirstListener implements View.OnClickListener
{
	private TTPActPayTeencash activity;
	
	TeencashFirstListener(TTPActPayTeencash activity)
	{
		this.activity = activity;
	}
	public void onClick(View v)
	{
		TTPActPayTeencash.inquireAccount(activity);
	}
}
