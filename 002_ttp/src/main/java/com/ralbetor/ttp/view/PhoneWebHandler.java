/*
 * Handles TTPActPayPhoneWeb's UI messages: 1 and 2 show and hide the loading layout, and 7 shows a
 * download notice. Message 51 turns payResult into a result bundle, opens the screen from
 * GetIntent(11) with it, and finishes. The bundle always carries PayGubun "Pay" and PayType "1".
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class PhoneWebHandler extends Handler
{
	private TTPActPayPhoneWeb activity;
	
	PhoneWebHandler(TTPActPayPhoneWeb activity)
	{
		this.activity = activity;
	}
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 1:
			activity.loadingLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			activity.loadingLayout.setVisibility(View.INVISIBLE);
			break;
		case 51:
			Bundle bundle = new Bundle();
			bundle.putString("PayGubun", "Pay");
			bundle.putString("PayType", "1");
			// A null payResult means no reply was stored. It reports code 99 with the failure and
			// data-error resource texts, and leaves out ORDER_NO, APP_IN_CRCY_PRC and APP_PARAM.
			if(activity.payResult == null)
			{	// 응답 없음.
				bundle.putString("RESULT_CODE", "99");
				bundle.putString("RESULT_MSG", activity.cTTPView.getResourceString("ttp_msg_pay_result_failure"));
				bundle.putString("Reason", activity.cTTPView.getResourceString("ttp_msg_error_data"));
			}
			else if(!activity.payResult.code.equals("0000") && !activity.payResult.code.equals("100"))
			{	// 결제 실패.
				bundle.putString("RESULT_CODE", activity.payResult.code);
				bundle.putString("RESULT_MSG", activity.payResult.message);
				bundle.putString("Reason", activity.payResult.exceptionMessage);
				bundle.putString("ORDER_NO", activity.payResult.returnValue1);
				bundle.putString("APP_IN_CRCY_PRC", activity.payResult.returnValue2);
				bundle.putString("APP_PARAM", activity.appParam);
			}
			else
			{	// 결제 성공.
				bundle.putString("RESULT_CODE", activity.payResult.code);
				bundle.putString("RESULT_MSG", activity.payResult.message);
				bundle.putString("Reason", activity.payResult.exceptionMessage);
				bundle.putString("ORDER_NO", activity.payResult.returnValue1);
				bundle.putString("APP_IN_CRCY_PRC", activity.payResult.returnValue2);
				bundle.putString("APP_PARAM", activity.appParam);
			}
			Intent intent = activity.cTTPView.GetIntent(11);
			intent.putExtras(bundle);
			// FLAG_ACTIVITY_FORWARD_RESULT hands this screen's pending result to the result
			// screen, which then answers the original caller.
			intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			activity.startActivity(intent);
			activity.finish();
			break;
		case 7:
			Toast.makeText(activity.getApplicationContext(), activity.cTTPView.getResourceString("ttp_msg_file_down"), Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
