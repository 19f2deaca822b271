/*
 * Handles a choice in a list dialog on the payment-result screen. It starts the screen that the
 * item index selects through cTTPView.GetIntent, then closes the result screen.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;

// Dialog 선택 항목별 화면 이동 리스너
final class PaymentResultDialogListener implements DialogInterface.OnClickListener {

    private TTPActPaymentResult activity;

    PaymentResultDialogListener(TTPActPaymentResult activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {

        // Index to screen code: 0→103, 1→106, 2→105, 3→107, 4→108, 5→104, 6→112. Picking the third
        // item (which = 2) therefore opens screen 105.
        if (which == 0) {
            activity.startActivity(activity.cTTPView.GetIntent(103));
        }
        else if (which == 1) {
            activity.startActivity(activity.cTTPView.GetIntent(106));
        }
        else if (which == 2) {
            activity.startActivity(activity.cTTPView.GetIntent(105));
        }
        else if (which == 3) {
            activity.startActivity(activity.cTTPView.GetIntent(107));
        }
        else if (which == 4) {
            activity.startActivity(activity.cTTPView.GetIntent(108));
        }
        else if (which == 5) {
            activity.startActivity(activity.cTTPView.GetIntent(104));
        }
        else if (which == 6) {
            activity.startActivity(activity.cTTPView.GetIntent(112));
        }
        // Runs for every click, even for indices outside 0–6 that start nothing, so the result
        // screen always closes.
        activity.finish();
    }
}
