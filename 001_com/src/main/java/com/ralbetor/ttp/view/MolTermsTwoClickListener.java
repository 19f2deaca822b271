/*
 * Opens screen 17 with the ttp_title_term2 title and does not finish TTPActPayMol. A priceType of
 * "0" picks Terms2.htm and any other value picks Terms2_1.htm. priceType must not be null, because
 * equals is called on it.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;

final class MolTermsTwoClickListener implements View.OnClickListener {
    private TTPActPayMol activity;

    MolTermsTwoClickListener(TTPActPayMol p) {
        activity = p;
    }

    public final void onClick(View v) {
        Intent intent = activity.cTTPView.GetIntent(17);

        intent.putExtra("WebTitle", activity.getString(activity.cTTPView.getStringId("ttp_title_term2")));
        if (activity.priceType.equals("0")) {
            intent.putExtra("WebUrl", "http://m.billing.example/App/Terms2.htm");
        } else {
            intent.putExtra("WebUrl", "http://m.billing.example/App/Terms2_1.htm");
        }
        activity.startActivity(intent);
    }
}
