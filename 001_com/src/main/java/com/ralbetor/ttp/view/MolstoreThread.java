package com.ralbetor.ttp.view;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * @description Method to show the selection of mobile storefront payment methods.
 * 
 */
final class MolstoreThread extends Thread {
	TTPActDigitalMain activity;

	public MolstoreThread(TTPActDigitalMain activity) {
		this.activity = activity;
	}

	public final void run() {

		// Looper.prepare lets this worker thread build the dialog, and Looper.loop keeps it alive
		// to deliver its clicks until the screen is destroyed.
		Looper.prepare();
		activity.dialogLoopers.add(Looper.myLooper());

		// Request to display the switch payment dialog box.
		View molstoreView = activity.cTTPView.getMolstoreView();
		DialogBuilder dBuilder = new DialogBuilder(activity, activity.cTTPView);

		dBuilder.setTitle(activity.cTTPView.getText("ttp_title_dual_mode"));
		dBuilder.setView(molstoreView) //
		.setNegativeButton(activity.cTTPView.getText("ttp_btn_cancel"), new MolstoreCancelListener(this));

		Dialog dlgDualMode = dBuilder.create();

		// Each of the three buttons dismisses the dialog and hands off to the handler with its own
		// message.
		RelativeLayout pinpayButton = (RelativeLayout) molstoreView.findViewById(activity.cTTPView.getId("ttp_ly_bill_molstore_pinpay"));
		pinpayButton.setOnClickListener(new PinPayClickListener(this, dlgDualMode));

		RelativeLayout walletpayButton = (RelativeLayout) molstoreView.findViewById(activity.cTTPView.getId("ttp_ly_bill_molstore_walletpay"));
		walletpayButton.setOnClickListener(new WalletPayClickListener(this, dlgDualMode));

		RelativeLayout easy2payButton = (RelativeLayout) molstoreView.findViewById(activity.cTTPView.getId("ttp_ly_bill_molstore_easy2pay"));
		easy2payButton.setOnClickListener(new Easy2PayClickListener(this, dlgDualMode));

		dlgDualMode.setCanceledOnTouchOutside(false); // Touching outside the popup does not close it.
		dlgDualMode.show();

		// Close on back key.
		dlgDualMode.setOnKeyListener(new MolstoreKeyListener(this, dlgDualMode));
		Looper.loop();
	}
}
