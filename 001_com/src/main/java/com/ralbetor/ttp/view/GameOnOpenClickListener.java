/*
 * Opens the screen for intent 120 with paramValue and closes this one.
 * FLAG_ACTIVITY_FORWARD_RESULT hands the duty of returning a result on to the new activity.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;

final class GameOnOpenClickListener implements View.OnClickListener {

	private TTPActPayGameOn activity;

	GameOnOpenClickListener(TTPActPayGameOn activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = activity.cTTPView.GetIntent(120);
		intent.putExtra("PARAM_VALUE", activity.paramValue);
		intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		activity.startActivity(intent);
		activity.finish();
	}
}
