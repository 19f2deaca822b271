/*
 * When the save button is clicked, runs the static TTPActSetting.saveSetting with the activity
 * captured at construction.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class SettingSaveClickListener implements View.OnClickListener {

    private TTPActSetting activity;

    SettingSaveClickListener(TTPActSetting activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        TTPActSetting.saveSetting(activity);
    }
}
