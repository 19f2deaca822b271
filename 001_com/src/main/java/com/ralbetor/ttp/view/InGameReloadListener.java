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
		// Reload only resets the layout; nothing is sent again.
		activity.resetLayout();
	}

}
