/*
 * Click handler that starts the intent from cTTPView.GetIntent(17), passing the ttp_title_term2
 * string as WebTitle and the second terms page address as WebUrl.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class TermsSecondClickListener implements OnClickListener {
    private TTPActPayOncash activity;

    TermsSecondClickListener(TTPActPayOncash instance) {
        activity = instance;
    }

    public final void onClick(View v) {
        Intent sendIntent = activity.cTTPView.GetIntent(17);
        sendIntent.putExtra("WebTitle", activity.getString(activity.cTTPView.getResId("ttp_title_term2")));
        sendIntent.putExtra("WebUrl", "http://m.paygate.example/App/Terms2.htm");
        activity.startActivity(sendIntent);
    }
}
