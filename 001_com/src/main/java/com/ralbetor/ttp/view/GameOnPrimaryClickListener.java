/*
 * Keeps the TTPActPayGameOn activity so that its static showCalculatorDialog can be opened for it
 * on each click.
 */
package com.ralbetor.ttp.view;

import android.view.View;

/**
 * Forwards the click to showCalculatorDialog.
 */
final class GameOnPrimaryClickListener implements View.OnClickListener {

	private TTPActPayGameOn activity;

	GameOnPrimaryClickListener(TTPActPayGameOn activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		TTPActPayGameOn.showCalculatorDialog(activity);
	}
}
