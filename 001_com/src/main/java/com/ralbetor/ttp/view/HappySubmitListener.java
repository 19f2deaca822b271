/*
 * Click listener that passes a press to TTPActPayHappy.checkLogin for its activity.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class HappySubmitListener implements View.OnClickListener {
	private TTPActPayHappy happy;

	HappySubmitListener(TTPActPayHappy happyActivity) {
		happy = happyActivity;
	}

	public final void onClick(View view) {
		TTPActPayHappy.checkLogin(happy);
	}
}
