/*
 * Shows the coupon entry dialog on a dedicated Looper thread: it builds the dialog from
 * activity.cTTPView, attaches OK, Cancel and key listeners that keep this thread as their owner,
 * shows the dialog, then loops so the dialog's events run here.
 */
package com.ralbetor.ttp.view;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

/**
 * Coupon entry dialog thread.
 */
final class CouponDialogThread extends Thread {

    TTPActDigitalMain activity;

    public CouponDialogThread(TTPActDigitalMain activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        Looper.prepare();
        // Added to dialogLoopers before the dialog is built, so the Looper is registered even if
        // building fails.
        activity.dialogLoopers.add(Looper.myLooper());

        try {
            final View couponDialogView = activity.cTTPView.getCouponView();

            CustomDialogBuilder coupondialog = new CustomDialogBuilder(activity, activity.cTTPView);

            final EditText coupon = ((EditText) couponDialogView.findViewById( activity.cTTPView.getViewId( "ttp_et_coupon" )) );

            coupondialog.setTitle( activity.cTTPView.getText( "ttp_msg_coupon_title" ) );

            coupondialog.setView( couponDialogView ).setNegativeButton( activity.cTTPView.getText( "ttp_btn_cancel" ),
                    new CouponCancelListener(this));
            coupondialog.setView( couponDialogView ).setPositiveButton( activity.cTTPView.getText( "ttp_btn_ok" ),
                    new CouponOkListener(this, coupon));

            Dialog couponAlert = coupondialog.create();
            // Touches outside the dialog do not close it, which leaves closing to the buttons and
            // the key listener.
            couponAlert.setCanceledOnTouchOutside( false );

            couponAlert.show();

            couponAlert.setOnKeyListener( new CouponKeyListener(this, couponAlert));

        } catch (Exception e) {
            // A failure while building is only printed; the thread still reaches the loop with its
            // Looper registered.
            e.printStackTrace();
        }

        Looper.loop();
    }

}
