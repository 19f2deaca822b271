/*
 * Forwards each click on its view to TTPActPayBook.requestLogin for the activity passed in at
 * construction.
 */
package com.ralbetor.ttp.view;

import android.view.View;

final class PayBookLoginClickListener
        implements View.OnClickListener {
    private TTPActPayBook activity;

    PayBookLoginClickListener(TTPActPayBook activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        TTPActPayBook.requestLogin(this.activity);
    }
}
