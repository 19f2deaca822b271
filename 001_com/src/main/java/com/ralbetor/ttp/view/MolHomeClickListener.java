/*
 * Home button for TTPActPayMol: opens the screen from GetIntent(120) with the stored paramValue as
 * PARAM_VALUE, then finishes TTPActPayMol so it does not stay open behind the new screen.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;

final class MolHomeClickListener implements View.OnClickListener {
    private TTPActPayMol activity;

    MolHomeClickListener(TTPActPayMol p) {
        activity = p;
    }

    public final void onClick(View v) {
        Intent intent = activity.cTTPView.GetIntent(120);
        intent.putExtra("PARAM_VALUE", activity.paramValue);
        // A result from the started screen goes to this screen's caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        activity.startActivity(intent);
        activity.finish();
    }
}
