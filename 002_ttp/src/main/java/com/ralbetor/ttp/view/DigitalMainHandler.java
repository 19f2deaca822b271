package com.ralbetor.ttp.view;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DigitalMainHandler extends Handler
{
	private TTPActDigitalMain activity;

	DigitalMainHandler(TTPActDigitalMain activity)
	{
		this.activity = activity;
	}
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 1:
			activity.progressDialog = ProgressDialog.show(activity, null, activity.sessionToken, true);
			break;
		case 2:
			if(activity.progressDialog != null)
				activity.progressDialog.dismiss();
			break;
		case 69:
			ConfigLoadThread configLoad = new ConfigLoadThread(activity);
			configLoad.start();
			break;
		case 90:
			activity.emptyMessageView.setText(activity.sessionKey);
			activity.showEmptyState();
			break;
		case 94:
			Toast.makeText(activity, activity.sessionKey, Toast.LENGTH_SHORT).show();
			break;
		case 109:
			StartupThread startupThread = new StartupThread(activity);
			startupThread.start();
			break;
		case 120:
			GiftDialogThread showGiftDialog = new GiftDialogThread(activity);
			showGiftDialog.start();
			break;
		case 123:
			CouponDialogThread showCouponDialog = new CouponDialogThread(activity);
			showCouponDialog.start();
			break;
		case 124:
			LoadPayInfoThread loadPayInfo = new LoadPayInfoThread(activity);
			loadPayInfo.start();
			break;
		case 125:
			activity.getBestAdv();
			break;
		case 128:
			FetchPayMethodThread fetchPayMethod = new FetchPayMethodThread(activity);
			fetchPayMethod.start();
			break;
		}
	}
}
