/*
 * Hands the click to the static TTPActPayMyCardInGame.checkAndPay with the owning screen. The
 * listener has no logic of its own.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.view.View.OnClickListener;

final class InGameActionClickListener implements OnClickListener {
	
	private TTPActPayMyCardInGame activity;
	
	InGameActionClickListener(TTPActPayMyCardInGame activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View viewClicked) {
		TTPActPayMyCardInGame.checkAndPay(activity);
	}

}
