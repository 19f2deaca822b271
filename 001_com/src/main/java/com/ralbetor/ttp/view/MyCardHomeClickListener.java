/*
 * Home button for TTPActPayMyCard: opens the screen from GetIntent(120) with paramValue as
 * PARAM_VALUE, then finishes the card screen.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.view.View;

final class MyCardHomeClickListener implements View.OnClickListener {
    private TTPActPayMyCard card;

    MyCardHomeClickListener(TTPActPayMyCard p) {
        card = p;
    }

    public final void onClick(View v) {
        Intent intent = card.cTTPView.GetIntent(120);
        intent.putExtra("PARAM_VALUE", card.paramValue);
        // A result goes to this screen's caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        card.startActivity(intent);
        card.finish();
    }
}
