/*
 * Cancel button for TTPActPayCherry. It opens the screen from GetIntent(120) with paramValue as
 * PARAM_VALUE and passes any pending result request on through FLAG_ACTIVITY_FORWARD_RESULT. It
 * then finishes this activity.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class PayCherryCancelListener implements OnClickListener {
	private TTPActPayCherry payCherry;

	PayCherryCancelListener(TTPActPayCherry payCherry) {
		this.payCherry = payCherry;
	}

	public final void onClick(View view) {
		Intent intent = payCherry.cTTPView.GetIntent(120);
		intent.putExtra("PARAM_VALUE", payCherry.paramValue);
		intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);				
		payCherry.startActivity(intent);
		payCherry.finish();			
	}
}
