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
        // 33554432 is Intent.FLAG_ACTIVITY_FORWARD_RESULT, so a result set by the new screen
        // reaches this activity's caller.
        localIntent.setFlags(33554432);
        activity.startActivity(localIntent);
        activity.finish();
    }
}
