/*
 * Carries out the UI actions that TTPActPayMol work requests by message code: show or dismiss a
 * progress dialog, toast payParam, or start a MolPaymentThread.
 */
package com.ralbetor.ttp.view;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class PayMolHandler extends Handler
{
	private TTPActPayMol activity;
	
	PayMolHandler(TTPActPayMol activity)
	{
		this.activity = activity;
	}
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 1:
			// The dialog is kept on the activity so case 2 can dismiss it.
			activity.progressDialog = ProgressDialog.show(activity, null, activity.payParamNewText, true);
			break;
		case 2:
			// A 2 that arrives before any 1 is skipped by the null check.
			if(activity.progressDialog != null)
				activity.progressDialog.dismiss();
			break;
		case 93:
			Toast.makeText(activity.getApplicationContext(), activity.payParam, Toast.LENGTH_SHORT).show();
			break;
		case 50:
			new MolPaymentThread(activity).start();
			break;
		case 301:
			break;
		}
	}
}
