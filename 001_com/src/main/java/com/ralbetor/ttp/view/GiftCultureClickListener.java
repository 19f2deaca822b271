/*
 * On click, opens the screen from GetIntent(103) and finishes the gift menu, so back skips the
 * menu.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.view.View.OnClickListener;

final class GiftCultureClickListener implements OnClickListener {

	private TTPActPayGift activity;

	GiftCultureClickListener(TTPActPayGift activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View viewClicked) {
		activity.startActivity(activity.cTTPView.GetIntent(103));
		activity.finish();
	}

}
