/*
 * Keeps the TTPActPayGameOn activity so that the static checkPayment can be run for it on each
 * click.
 */
package com.ralbetor.ttp.view;

import android.view.View;

/**
 * Forwards the click to checkPayment.
 */
final class GameOnAltClickListener implements View.OnClickListener {

	private TTPActPayGameOn activity;

	GameOnAltClickListener(TTPActPayGameOn activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		TTPActPayGameOn.checkPayment(activity);
	}
}
