/*
 * Finishes the activity when Cancel is pressed on StartupThread's phone-mismatch dialog, without
 * clearing saved data or posting 110.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;

/** Phone-number-mismatch dialog Cancel: terminates the Activity. */
final class PhoneMismatchCancelListener implements DialogInterface.OnClickListener {

    private StartupThread owner;

    PhoneMismatchCancelListener(StartupThread owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
    }
}
