/*
 * Opens the second terms page for TTPActPayCardPaygateUs in the screen from GetIntent(17), with
 * the ttp_title_term2 title. It uses the same title as PayCardTerm2Listener but a different fixed
 * page address, and the activity stays open.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class PayCardUsTerm2Listener implements OnClickListener {
    private TTPActPayCardPaygateUs payCardPaygateUs;

    PayCardUsTerm2Listener(TTPActPayCardPaygateUs payCardPaygateUs) {
        this.payCardPaygateUs = payCardPaygateUs;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = payCardPaygateUs.cTTPView.GetIntent(17);
        intent.putExtra("WebTitle", payCardPaygateUs.getString(payCardPaygateUs.cTTPView.getStringId("ttp_title_term2"))); //$NON-NLS-1$
        intent.putExtra("WebUrl", "http://m.paysvc.example/App/Terms2_1.htm");
        payCardPaygateUs.startActivity(intent);
    }
}
