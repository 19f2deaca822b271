/*
 * Finishes the activity held by the owning DigitalMainHandler whenever the dialog this listener is
 * registered on is cancelled, for example by the back key.
 */
package com.ralbetor.ttp.view;

import android.content.DialogInterface;

// 다이얼로그 취소 시 화면 종료 리스너
final class DialogCancelListener implements DialogInterface.OnCancelListener {

    private DigitalMainHandler owner;

    DialogCancelListener(DigitalMainHandler owner) {
        this.owner = owner;
    }

    public final void onCancel(DialogInterface dialog) {
        owner.activity.finish();
    }
}
