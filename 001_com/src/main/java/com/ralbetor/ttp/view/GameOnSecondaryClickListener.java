package com.ralbetor.ttp.view;

import android.view.View;

/**
 * Also calls showCalculatorDialog, so this button behaves like the primary one.
 */
final class GameOnSecondaryClickListener implements View.OnClickListener {

	private TTPActPayGameOn activity;

	GameOnSecondaryClickListener(TTPActPayGameOn activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		TTPActPayGameOn.showCalculatorDialog(activity);
	}
}
