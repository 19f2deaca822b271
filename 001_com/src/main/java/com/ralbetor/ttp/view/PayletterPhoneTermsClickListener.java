/*
 * Click listener that opens the first terms page for a TTPActPayPayletterPhone in the screen
 * GetIntent(17) returns, titled from the ttp_title_term1 resource.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;

final class PayletterPhoneTermsClickListener implements View.OnClickListener {
    private TTPActPayPayletterPhone activity;

    PayletterPhoneTermsClickListener(TTPActPayPayletterPhone paramTTPActPayPayletterPhone) {
        activity = paramTTPActPayPayletterPhone;
    }

    public final void onClick(View paramView) {
        // The WebTitle and WebUrl extras added below are the same pair, with the same values, that
        // TeencashTerms1ClickListener sets.
        Intent localIntent = activity.cTTPView.GetIntent(17);
        localIntent.putExtra("WebTitle", activity.getString(activity.cTTPView.getResourceId("ttp_title_term1")));
        localIntent.putExtra("WebUrl", "http://m.payment.example/App/Terms1.htm");
        activity.startActivity(localIntent);
    }
}
