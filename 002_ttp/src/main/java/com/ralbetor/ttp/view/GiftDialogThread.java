/*
 * Runs the reuse-gift code dialog on its own Looper thread. Its four input fields are chained by
 * watchers that move focus forward when a field fills and back when it empties. The OK listener
 * joins the four fields into one code. The Looper is registered in activity.dialogLoopers, and the
 * thread then loops to deliver the dialog's events.
 */
package com.ralbetor.ttp.view;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

/**
 * Reuse-gift code entry dialog thread.
 */
final class GiftDialogThread extends Thread {

    TTPActDigitalMain activity;

    public GiftDialogThread(TTPActDigitalMain activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        Looper.prepare();
        // Registered before the dialog is built, so the activity holds this Looper from the start.
        activity.dialogLoopers.add(Looper.myLooper());

        // No try/catch surrounds the build, so an exception ends the thread before Looper.loop and
        // leaves its Looper in dialogLoopers.
        final View giftDialogView = activity.cTTPView.getReuseGiftView();

        CustomDialogBuilder reuseGiftdialog = new CustomDialogBuilder(activity, activity.cTTPView);

        final EditText gift1 = ((EditText) giftDialogView.findViewById( activity.cTTPView.getViewId( "ttp_et_gift1" )) );
        final EditText gift2 = ((EditText) giftDialogView.findViewById( activity.cTTPView.getViewId( "ttp_et_gift2" )) );
        final EditText gift3 = ((EditText) giftDialogView.findViewById( activity.cTTPView.getViewId( "ttp_et_gift3" )) );
        final EditText gift4 = ((EditText) giftDialogView.findViewById( activity.cTTPView.getViewId( "ttp_et_gift4" )) );

        // Reuse Gift Code
        reuseGiftdialog.setTitle( activity.cTTPView.getText( "ttp_msg_reuse_gift_title" ) );

        reuseGiftdialog.setView( giftDialogView ).setNegativeButton( activity.cTTPView.getText( "ttp_btn_cancel" ),
                new GiftCancelListener(this));

        // First input field
        gift1.addTextChangedListener(new GiftInput1Watcher(gift1, gift2));

        // Second input field
        gift2.addTextChangedListener(new GiftInput2Watcher(gift2, gift3, gift1));

        // Third input field
        gift3.addTextChangedListener(new GiftInput3Watcher(gift3, gift4, gift2));

        // Each watcher takes its watched field first. Field 4 has no next field, so its watcher
        // only moves focus back.
        gift4.addTextChangedListener(new GiftInput4Watcher(gift4, gift3));

        reuseGiftdialog.setView( giftDialogView ).setPositiveButton( activity.cTTPView.getText( "ttp_btn_ok" ),
                new GiftOkListener(this, gift1, gift2, gift3, gift4));

        Dialog giftAlert = reuseGiftdialog.create();
        giftAlert.setCanceledOnTouchOutside( false );

        giftAlert.show();

        giftAlert.setOnKeyListener( new GiftKeyListener(this, giftAlert));

        Looper.loop();
    }

}
