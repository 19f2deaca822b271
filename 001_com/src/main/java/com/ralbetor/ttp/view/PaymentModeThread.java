package com.ralbetor.ttp.view;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

/**
 * @description This method is for the switching of the payment method. 
 * The user chooses between Google billing and the other billing in the "dual mode" dialog box.
 *
 */
final class PaymentModeThread extends Thread {
	TTPActDigitalMain activity;

	public PaymentModeThread(TTPActDigitalMain activity) {
		this.activity = activity;
	}

	public final void run() {

		Looper.prepare();
		activity.dialogLoopers.add(Looper.myLooper());

		// Without cTTPView no dialog can be built; the looper still runs, as on the normal path.
		if (activity.cTTPView == null) {
			Looper.loop();
			return;
		}

		try {
			View dualModeView = activity.cTTPView.getDualModeView();

			// Only retryCount exactly 1 shows the choice dialog; any other value goes straight to
			// processOrder.
			if (activity.retryCount == 1) {
				// dual mode 		
				DialogBuilder dBuilder = new DialogBuilder(activity, activity.cTTPView);

				dBuilder.setTitle(activity.cTTPView.getText("ttp_title_dual_mode"));
				dBuilder.setView(dualModeView)//
				.setNegativeButton(activity.cTTPView.getText("ttp_btn_cancel"), new DualModeCancelListener(this));

				Dialog dlgDualMode = dBuilder.create();

				TextView btnGoogle = (TextView) dualModeView.findViewById(activity.cTTPView.getId("ttp_tv_bill_google"));
				btnGoogle.setOnClickListener(new GoogleBillingClickListener(this, dlgDualMode));

				TextView btnTtp = (TextView) dualModeView.findViewById(activity.cTTPView.getId("ttp_tv_bill_ttp"));
				btnTtp.setOnClickListener(new TtpBillingClickListener(this, dlgDualMode));

				dlgDualMode.setCanceledOnTouchOutside(false); // Touching outside the popup does not close it.
				dlgDualMode.show();
				// Set after show; the back key ends the activity.
				dlgDualMode.setOnKeyListener(new DualModeKeyListener(this, dlgDualMode));

			} else {
				activity.processOrder();
			}			

		} catch (Exception e) {
			e.printStackTrace();
		}

		Looper.loop();
	}	
}
