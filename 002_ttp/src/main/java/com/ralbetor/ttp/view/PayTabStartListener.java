/*
 * Click listener that starts the screen from GetIntent(15), with no extras or flags, without
 * finishing TTPActPayTab.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;

final class PayTabStartListener implements View.OnClickListener
{
	private TTPActPayTab activity;
	
	PayTabStartListener(TTPActPayTab activity)
	{
		this.activity = activity;
	}
	public void onClick(View v)
	{
		Intent intent = activity.cTTPView.GetIntent(15);
		activity.startActivity(intent);
	}
}
