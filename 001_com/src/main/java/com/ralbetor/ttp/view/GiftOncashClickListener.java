/*
 * On click, opens the screen from GetIntent(108) and finishes the gift menu, so back skips the
 * menu.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.view.View.OnClickListener;

final class GiftOncashClickListener implements OnClickListener {

	private TTPActPayGift activity;

	GiftOncashClickListener(TTPActPayGift activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View viewClicked) {
		activity.startActivity(activity.cTTPView.GetIntent(108));
		activity.finish();
	}

}
