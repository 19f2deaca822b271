package com.ralbetor.ttp.view;

import android.view.View;
import android.view.View.OnClickListener;

final class InGameRetryListener implements
		OnClickListener {
	
	private TTPActPayMyCardInGame activity;
	
	InGameRetryListener(TTPActPayMyCardInGame activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View viewClicked) {
		// Retry only resets the layout; nothing is sent again.
		activity.resetLayout();
	}

}
