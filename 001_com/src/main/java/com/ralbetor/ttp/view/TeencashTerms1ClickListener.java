/*
 * Click listener that opens the first terms page in the screen GetIntent(17) returns, titled from
 * the ttp_title_term1 resource, with the same extras that PayletterPhoneTermsClickListener sets.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;

final class TeencashTerms1ClickListener implements View.OnClickListener {
    private TTPActPayTeencash activity;

    TeencashTerms1ClickListener(TTPActPayTeencash paramTTPActPayTeencash) {
        activity = paramTTPActPayTeencash;
    }

    public final void onClick(View paramView) {
        Intent localIntent = activity.cTTPView.GetIntent(17);
        localIntent.putExtra("WebTitle", activity.getString(activity.cTTPView.getResourceId("ttp_title_term1")));
        localIntent.putExtra("WebUrl", "http://m.payment.example/App/Terms1.htm");
        activity.startActivity(localIntent);
    }
}
