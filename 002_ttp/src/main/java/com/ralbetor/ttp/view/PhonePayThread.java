/*
 * Builds the encrypted payment URL for a phone payment off the UI thread and hands it to a web
 * screen rather than fetching it. The order fields come from TTPActPayPhone and are joined into
 * one query string. That string is encrypted with the key from coreLogic, and the URL carries the
 * id and the ciphertext. The activity's handler gets message 1 before the work and message 2 in
 * finally, whether the hand-off succeeds or throws.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.util.Log;

import com.ralbetor.ttp.core.CryptoUtil;

final class PhonePayThread extends Thread
{
	private TTPActPayPhone activity;

	public PhonePayThread(TTPActPayPhone activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		// responseMessage is set before message 1 so the handler can show it.
		activity.responseMessage = activity.cTTPView.getResourceString("ttp_msg_loading_pay");
		activity.handler.sendEmptyMessage(1);
		try
		{
			String strKey = activity.coreLogic.getCpKey();
			String strId = activity.coreLogic.getCpId();

			String strCpSeq = activity.payCpSeq;
			String strItemSeq = activity.payItemSeq;
			String strAmount = activity.payPrice;
			String strCrcy = activity.payCurrency;
			String strCtryCd = activity.countryCode;
			String strAppParam = activity.appParam;
			// Here PAY_MTHD takes payPriceType and PAY_MTHD_GRP takes payFrom.
			String strMthd = activity.payPriceType;
			String strMthdGrp = activity.payFrom;
			String strUserPhone = activity.phoneNumber;

			StringBuilder strParam = new StringBuilder();
			strParam.append("CP_SEQ=");			strParam.append(strCpSeq);
			strParam.append("&ITEM_SEQ=");		strParam.append(strItemSeq);
			strParam.append("&PAY_PRC=");		strParam.append(strAmount);
			strParam.append("&PAY_CRCY=");		strParam.append(strCrcy);
			strParam.append("&CTRY_CD=");		strParam.append(strCtryCd);
			strParam.append("&APP_PARAM=");		strParam.append(strAppParam);
			strParam.append("&PAY_MTHD=");		strParam.append(strMthd);
			strParam.append("&PAY_MTHD_GRP=");	strParam.append(strMthdGrp);
			strParam.append("&USER_PHONNUM=");	strParam.append(strUserPhone);
			String strParamValue = CryptoUtil.encrypt(strKey, strParam.toString());

			StringBuilder strUrl = new StringBuilder();
			strUrl.append("https://api.paygate.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx?A=");
			strUrl.append(strId);
			strUrl.append("&P=");
			strUrl.append(strParamValue);
			
			// The full URL, including the encrypted parameter, is logged only when coreLogic
			// reports debug.
			if (activity.coreLogic.isDebug())
				Log.d("TTP", strUrl.toString());

			// The screen from GetIntent(1011) receives the URL as WebUrl, with the phone number as
			// a separate extra. This screen finishes after starting it, so going back does not
			// return here.
			Intent intent = activity.cTTPView.GetIntent(1011);
			intent.putExtra("WebTitle", activity.getString(activity.cTTPView.getResourceId("ttp_title_pay_phone")));
			intent.putExtra("WebUrl", strUrl.toString());
			intent.putExtra("PhoneNumber", activity.phoneNumber);
			activity.startActivity(intent);
			activity.finish();			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			activity.handler.sendEmptyMessage(2);
		}
	}
}
