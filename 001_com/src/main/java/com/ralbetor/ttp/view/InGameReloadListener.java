/*
 * Passes the click to the static TTPActPayMyCardInGame.showPriceCalculator with the owning screen.
 * InGameRetryListener makes the same call.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.view.View.OnClickListener;

final class InGameReloadListener implements OnClickListener {
	
	private TTPActPayMyCardInGame activity;
	
	InGameReloadListener(TTPActPayMyCardInGame activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View viewClicked) {
		// Opens the price calculator; nothing is sent.
		TTPActPayMyCardInGame.showPriceCalculator(activity);
	}

}
