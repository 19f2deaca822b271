/*
 * Click listener that opens the screen from GetIntent(17) with a terms title and a terms URL.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;

final class PayMolTermsListener implements View.OnClickListener
{
	private TTPActPayMol activity;
	
	PayMolTermsListener(TTPActPayMol activity)
	{
		this.activity = activity;
	}
	public void onClick(View v)
	{
		Intent intent = activity.cTTPView.GetIntent(17);
		intent.putExtra("WebTitle", activity.getString(activity.cTTPView.getResourceId("ttp_title_term1")));
		// priceType "0" selects the first terms page and any other value selects the second.
		// priceType must not be null, or equals throws.
		if(activity.priceType.equals("0"))
			intent.putExtra("WebUrl", "http://m.paygate.example/App/Terms1.htm");
		else
			intent.putExtra("WebUrl", "http://m.paygate.example/App/Terms1_1.htm");
		activity.startActivity(intent);
	}
}
