package com.ralbetor.ttp.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;

final class TeencashHandler extends Handler
{
	private TTPActPayTeencash activity;
	
	TeencashHandler(TTPActPayTeencash activity)
	{
		this.activity = activity;
	}
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 1:
			activity.progressDialog = ProgressDialog.show(activity, null, activity.lastInquiryPw, true);
			break;
		case 2:
			if(activity.progressDialog != null)
				activity.progressDialog.dismiss();
			break;
		case 93:
			Toast.makeText(activity.getApplicationContext(), activity.lastInquiryId, Toast.LENGTH_SHORT).show();
			break;
		case 51:
			Bundle bundle = new Bundle();
			bundle.putString("PayGubun", "Pay");
			bundle.putString("PayType", "4");
			bundle.putString("Y", "Y");
			if(activity.payResult == null)
			{	// 응답 없음.
				bundle.putString("RESULT_CODE", "99");
				bundle.putString("RESULT_MSG", activity.cTTPView.getResourceString("ttp_msg_pay_result_failure"));
				bundle.putString("Reason", activity.cTTPView.getResourceString("ttp_msg_error_data"));
			}
			else
			{
				bundle.putString("RESULT_CODE", activity.payResult.code);
				bundle.putString("RESULT_MSG", activity.payResult.message);
				bundle.putString("Reason", activity.payResult.exceptionMessage);
				bundle.putString("ORDER_NO", activity.payResult.returnValue1);
				bundle.putString("APP_PARAM", activity.payResult.returnValueParam);
			}
			Intent i = activity.cTTPView.GetIntent(11);
			i.putExtras(bundle);
			activity.startActivity(i);
			activity.finish();
			break;
		case 50:
			TeencashPayThread teencashPay = new TeencashPayThread(activity);
			teencashPay.start();
			break;
		case 60:
			activity.inquiryReady = true;
			activity.cashView.setText(CoreUtil.formatWon(activity.inquiryResult));
			activity.cashLayout.setVisibility(View.VISIBLE);
			activity.reinquiryButton.setVisibility(View.VISIBLE);
			activity.inquiryLayout.setVisibility(View.GONE);
			if(activity.inquiryType == 1 && activity.saveIdCheck.isChecked())
			{	// 아이디 저장.
				activity.coreLogic.storeValue("IDTeencash", activity.accountId);
			}
			break;
		case 59:
			TeencashInquiryThread teencashInquiry = new TeencashInquiryThread(activity);
			teencashInquiry.start();
			break;
		}
	}
}
