/*
 * Returns to the screen from GetIntent(120), passing paramValue as "PARAM_VALUE", and finishes
 * this screen.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class InGameBackToMainListener implements OnClickListener {
	
	private TTPActPayMyCardInGame activity;
	
	InGameBackToMainListener(TTPActPayMyCardInGame activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View viewClicked) {
		final Intent mMainIntent = activity.cTTPView.GetIntent(120);
		mMainIntent.putExtra("PARAM_VALUE", activity.paramValue);
		// setFlags replaces any flags the intent had. FORWARD_RESULT passes this screen's result
		// target on to the new screen.
		mMainIntent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		activity.startActivity(mMainIntent);
		activity.finish();
	}
}
