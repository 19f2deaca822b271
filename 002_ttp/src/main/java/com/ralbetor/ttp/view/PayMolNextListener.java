/*
 * Click listener that sends paramValue to the screen from GetIntent(120) and finishes this one.
 * FLAG_ACTIVITY_FORWARD_RESULT passes this activity's pending result on to the new screen.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;

final class PayMolNextListener implements View.OnClickListener
{
	private TTPActPayMol activity;
	
	PayMolNextListener(TTPActPayMol activity)
	{
		this.activity = activity;
	}
	public void onClick(View v)
	{
		Intent intent = activity.cTTPView.GetIntent(120);
		intent.putExtra("PARAM_VALUE", activity.paramValue);
		intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		activity.startActivity(intent);
		activity.finish();
	}
}
