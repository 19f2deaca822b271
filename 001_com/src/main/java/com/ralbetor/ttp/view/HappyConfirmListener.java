/*
 * Click listener that hands a button press to TTPActPayHappy.checkPayment for the activity it was
 * built with.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class HappyConfirmListener implements View.OnClickListener {
	private TTPActPayHappy happy;

	HappyConfirmListener(TTPActPayHappy happyActivity) {
		happy = happyActivity;
	}

	public final void onClick(View view) {
		TTPActPayHappy.checkPayment(happy);
	}
}
