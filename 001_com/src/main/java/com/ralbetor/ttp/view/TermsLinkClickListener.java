/*
 * On click, opens the terms page by starting the screen for code 17. It passes a localized title
 * under WebTitle and a fixed page URL under WebUrl as extras.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;

// 약관 링크 버튼 리스너
final class TermsLinkClickListener implements View.OnClickListener {

    private TTPActPayPhoneAuth activity;

    TermsLinkClickListener(TTPActPayPhoneAuth activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Intent intent = activity.cTTPView.GetIntent(17);
        intent.putExtra("WebTitle", activity.getString(activity.cTTPView.getStringId("ttp_title_term1")));
        intent.putExtra("WebUrl", "http://m.payservice.example/App/Terms1.htm");
        activity.startActivity(intent);
    }
}
