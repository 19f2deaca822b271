package com.ralbetor.ttp.view;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

/**
 * @description This is the method to process coupon payment. 
 *
 */
final class CouponThread extends Thread {
	TTPActDigitalMain activity;

	public CouponThread(TTPActDigitalMain activity) {
		this.activity = activity;
	}

	public final void run() {

		// Looper.prepare lets this worker thread build the dialog, and Looper.loop at the end
		// keeps it alive to dispatch the dialog's callbacks until the screen is destroyed.
		Looper.prepare();
		activity.dialogLoopers.add(Looper.myLooper());

		try {
			// Reset or initialize phone number authentication
			if (activity.coreLogic.isAuthSaved()) {
				activity.coreLogic.resetPhoneAuth();
			} else {
				activity.coreLogic.initPhoneAuth();
			}

			// Request to display the coupon input dialog box.
			View couponView = activity.cTTPView.getCouponView();
			DialogBuilder sBuilder = new DialogBuilder(activity, activity.cTTPView);

			final EditText couponInput = (EditText) couponView.findViewById(activity.cTTPView.getId("ttp_et_coupon"));

			sBuilder.setTitle(activity.cTTPView.getText("ttp_msg_coupon_title"));
			sBuilder.setView(couponView)//
			.setNegativeButton(activity.cTTPView.getText("ttp_btn_cancel"), new CouponCancelListener(this));

			couponInput.addTextChangedListener(new CouponInputWatcher());

			sBuilder.setView(couponView) //
			.setPositiveButton(activity.cTTPView.getText("ttp_btn_ok"), new CouponConfirmListener(this, couponInput));

			Dialog dialog = sBuilder.create();
			dialog.setCanceledOnTouchOutside(false); // Touching outside the popup does not close it.
			dialog.show();
			// Set after show; the back key ends the whole activity, not just the dialog.
			dialog.setOnKeyListener(new CouponKeyListener(this, dialog));

		} catch (Exception e) {
			e.printStackTrace();
		}
		Looper.loop();
	}
}
