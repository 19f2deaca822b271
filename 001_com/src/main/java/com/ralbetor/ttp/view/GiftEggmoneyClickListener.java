/*
 * On click, starts the screen from GetIntent(112) and finishes the gift menu, so back does not
 * return there.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.view.View.OnClickListener;

final class GiftEggmoneyClickListener implements OnClickListener {

	private TTPActPayGift activity;

	GiftEggmoneyClickListener(TTPActPayGift activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View viewClicked) {
		activity.startActivity(activity.cTTPView.GetIntent(112));
		activity.finish();
	}

}
