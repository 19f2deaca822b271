/*
 * Opens the second terms page in the web view screen. A priceType of "0" picks one page, and any
 * other value picks the other page. The payment screen is not finished, so back returns to it.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class CardTermsListener2 implements OnClickListener {
	
	private TTPActPayMyCard activity;
	
	CardTermsListener2(TTPActPayMyCard activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View viewClicked) {
        final Intent mVSTermsIntent = activity.cTTPView.GetIntent(17);
    	mVSTermsIntent.putExtra("WebTitle", activity.getString(activity.cTTPView.getStringId("ttp_title_term2")));
        if (activity.priceType.equals("0")) {
    		mVSTermsIntent.putExtra("WebUrl", "http://m.paygate.example/App/Terms2.htm");
        }else {
        	mVSTermsIntent.putExtra("WebUrl", "http://m.paygate.example/App/Terms2_1.htm");
        }
        activity.startActivity(mVSTermsIntent);
	}

}
