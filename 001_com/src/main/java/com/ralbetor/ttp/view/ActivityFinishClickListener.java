/*
 * Dialog button listener that finishes the activity held in the DigitalMainHandler's activity
 * field, whichever button was pressed.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;

final class ActivityFinishClickListener implements DialogInterface.OnClickListener {
    private DigitalMainHandler activity;

    ActivityFinishClickListener(DigitalMainHandler a) {
        activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.activity.finish();
    }
}
