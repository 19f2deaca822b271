/*
 * Opens the first terms page for TTPActPayCardPaygate in the screen from GetIntent(17). It passes
 * the ttp_title_term1 string resource as WebTitle and a fixed page address as WebUrl. The activity
 * stays open underneath.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class PayCardTerm1Listener implements OnClickListener {
    private TTPActPayCardPaygate payCardPaygate;

	PayCardTerm1Listener(TTPActPayCardPaygate payCardPaygate) {
        this.payCardPaygate = payCardPaygate;
	}

	public final void onClick(View view) {
        Intent intent = payCardPaygate.cTTPView.GetIntent(17);
        intent.putExtra("WebTitle", payCardPaygate.getString(payCardPaygate.cTTPView.getStringId("ttp_title_term1"))); //$NON-NLS-1$
		intent.putExtra("WebUrl", "http://m.paysvc.example/App/Terms1.htm");//$NON-NLS-1$
        payCardPaygate.startActivity(intent);
	}
}
