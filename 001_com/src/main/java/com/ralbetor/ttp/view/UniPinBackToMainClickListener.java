/*
 * Click listener that replaces a TTPActPayUniPin with the screen GetIntent(120) returns and passes
 * paramValue as PARAM_VALUE; setFlags replaces any flags the intent already carried instead of
 * adding to them.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;

final class UniPinBackToMainClickListener implements View.OnClickListener {
    private TTPActPayUniPin activity;

    UniPinBackToMainClickListener(TTPActPayUniPin paramTTPActPayUniPin) {
        activity = paramTTPActPayUniPin;
    }

    public final void onClick(View paramView) {
        Intent localIntent = activity.cTTPView.GetIntent(120);
        localIntent.putExtra("PARAM_VALUE", activity.paramValue);
        // A result set by the new screen reaches this activity's caller.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        activity.startActivity(localIntent);
        // Finishing right after the start removes this screen, so going back does not return to
        // it.
        activity.finish();
    }
}
