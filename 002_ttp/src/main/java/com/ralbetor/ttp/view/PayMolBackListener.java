/*
 * Click listener that passes a view click to TTPActPayMol.checkAndRequestPay for its activity.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class PayMolBackListener implements View.OnClickListener
{
	private TTPActPayMol activity;
	
	PayMolBackListener(TTPActPayMol activity)
	{
		this.activity = activity;
	}
	public void onClick(View v)
	{
		TTPActPayMol.checkAndRequestPay(activity);
	}
}
