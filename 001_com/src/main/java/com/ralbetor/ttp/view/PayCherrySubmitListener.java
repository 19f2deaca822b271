package com.ralbetor.ttp.view;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Submit button; the activity's requestPay does the work.
 */
final class PayCherrySubmitListener implements OnClickListener {
	private TTPActPayCherry payCherry;

	PayCherrySubmitListener(TTPActPayCherry payCherry) {
		this.payCherry = payCherry;
	}

	public final void onClick(View v) {
		TTPActPayCherry.requestPay(payCherry);
	}
}
