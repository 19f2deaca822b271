/*
 * Cancel button for TTPActPayCardPaygateUs. It starts the screen from GetIntent(120) with
 * paramValue as PARAM_VALUE, then finishes this activity.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class PayCardUsCancelListener implements OnClickListener {
	private TTPActPayCardPaygateUs payCardPaygateUs;

	PayCardUsCancelListener(TTPActPayCardPaygateUs payCardPaygateUs) {
		this.payCardPaygateUs = payCardPaygateUs;
	}

	public final void onClick(View view) {
		Intent intent = payCardPaygateUs.cTTPView.GetIntent(120);
		intent.putExtra("PARAM_VALUE", payCardPaygateUs.paramValue);
		// With FLAG_ACTIVITY_FORWARD_RESULT, the new screen's result goes to whoever started this
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);				
		payCardPaygateUs.startActivity(intent);
		payCardPaygateUs.finish();			
	}
}
