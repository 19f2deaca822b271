package com.ralbetor.ttp.view;

import android.view.View;

final class PayBookLoginClickListener
        implements View.OnClickListener {
    private TTPActPayBook activity;

    PayBookLoginClickListener(TTPActPayBook paramTTPActPayBook) {
        this.activity = paramTTPActPayBook;
    }

    public final void onClick(View paramView) {
        TTPActPayBook.requestLogin(this.activity);
    }
}
