package com.ralbetor.ttp.view;

import android.content.DialogInterface;

/** Phone-number-mismatch dialog OK: resets the saved data then proceeds with the
 *  config load. */
final class PhoneMismatchOkListener implements DialogInterface.OnClickListener {

    private StartupThread owner;

    PhoneMismatchOkListener(StartupThread owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The reset runs first, so the saved data is already cleared when 110 is posted.
        // StartupThread posts the same message.
        owner.activity.coreLogic.clearPrefs();
        owner.activity.payHandler.sendEmptyMessage(110);
    }
}
