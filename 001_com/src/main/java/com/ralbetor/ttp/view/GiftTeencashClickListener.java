/*
 * On click, starts the screen from GetIntent(107) and finishes the gift menu, so back does not
 * return there.
 */
package com.ralbetor.ttp.view;

import android.view.View;
import android.view.View.OnClickListener;

final class GiftTeencashClickListener implements OnClickListener {

	private TTPActPayGift activity;

	GiftTeencashClickListener(TTPActPayGift activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View viewClicked) {
		activity.startActivity(activity.cTTPView.GetIntent(107));
		activity.finish();
	}

}
