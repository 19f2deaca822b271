/*
 * Dispatches codes on the looper it was created on for TTPActPayMyCard. 1 shows a progress dialog
 * with blankField as its text, and 2 dismisses it only if one was shown. 50 and 70 start
 * CardPayThread and CardUserAddThread, 93 toasts extraInfo, and 301 or any unknown code is
 * ignored.
 */
package com.ralbetor.ttp.view;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class MyCardHandler extends Handler {
    private TTPActPayMyCard card;

    MyCardHandler(TTPActPayMyCard p) {
        card = p;
    }

    public final void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                card.progressDialog = ProgressDialog.show(card, null, card.blankField, true);
                return;

            case 2:
                if (card.progressDialog != null) {
                    card.progressDialog.dismiss();
                    return;
                }
                return;

            case 50:
                new CardPayThread(card).start();
                return;

            case 70:
                new CardUserAddThread(card).start();
                return;

            case 93:
                Toast.makeText(card.getApplicationContext(), card.extraInfo, Toast.LENGTH_SHORT).show();
                return;

            case 301:
                return;

            default:
                return;
        }
    }
}
