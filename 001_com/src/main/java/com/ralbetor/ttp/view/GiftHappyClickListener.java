/*
 * On click, opens the screen from GetIntent(106) and finishes the gift menu, so back skips the
 * menu.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.view.View.OnClickListener;

final class GiftHappyClickListener implements OnClickListener {

	private TTPActPayGift activity;

	GiftHappyClickListener(TTPActPayGift activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View viewClicked) {
		activity.startActivity(activity.cTTPView.GetIntent(106));
		activity.finish();
	}

}
