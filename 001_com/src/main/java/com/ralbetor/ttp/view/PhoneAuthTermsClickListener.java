/*
 * Opens screen 17 with the ttp_title_term2 title and the fixed Terms2.htm page. Unlike
 * MolTermsTwoClickListener, there is no priceType choice, and TTPActPayPhoneAuth stays open
 * beneath it.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;

final class PhoneAuthTermsClickListener implements View.OnClickListener {
    private TTPActPayPhoneAuth auth;

    PhoneAuthTermsClickListener(TTPActPayPhoneAuth p) {
        auth = p;
    }

    public final void onClick(View v) {
        Intent intent = auth.cTTPView.GetIntent(17);

        intent.putExtra("WebTitle", auth.getString(auth.cTTPView.getStringId("ttp_title_term2")));
        intent.putExtra("WebUrl", "http://m.billing.example/App/Terms2.htm");
        auth.startActivity(intent);
    }
}
