package com.ralbetor.ttp.view;

import com.ralbetor.ttp.api.XmlFetcher;
import com.ralbetor.ttp.core.AesCrypto;
import com.ralbetor.ttp.core.TtpApiHelper;
import com.ralbetor.ttp.data.ApiResponse;

import org.w3c.dom.Document;

final class HappyLoginThread extends Thread
{
	private TTPActPayHappy activity;
	
	public HappyLoginThread(TTPActPayHappy activity)
	{
		this.activity = activity;
	}
	public void run()
	{
		activity.loadingMessage = activity.cTTPView.getResourceString("ttp_msg_loading_login");
		activity.handler.sendEmptyMessage(1);
		ApiResponse mapHappy = null;
		try
		{
			String strKey = activity.coreLogic.getCpKey();
			String strId = activity.coreLogic.getCpId();
			
			String strCpSeq = activity.payCpSeq;
			String strUserId = activity.idEdit.getText().toString();
			String strUserPw = activity.passwordEdit.getText().toString();
			String strAmount = activity.payPrice;
			
			StringBuilder strParam = new StringBuilder();
			strParam.append("CPSeq=");	strParam.append(strCpSeq);
			strParam.append("&UserID=");strParam.append(strUserId);
			strParam.append("&UserPW=");strParam.append(strUserPw);
			strParam.append("&Price=");	strParam.append(strAmount);
			String strP = AesCrypto.encrypt(strKey, strParam.toString());

			StringBuilder strUrl = new StringBuilder();
			strUrl.append("https://api.paygate.example:7443/Payment/HappyLogin.aspx?A=");
			strUrl.append(strId);
			strUrl.append("&P=");
			strUrl.append(strP);
			
			Document xmlHappy = XmlFetcher.fetchXml(strUrl.toString());
			mapHappy = (xmlHappy == null ? null : TtpApiHelper.parseSimpleResult(xmlHappy));
			
			if(mapHappy != null && mapHappy.code.equals("100"))
			{
				activity.payToken = mapHappy.returnValue1;
				activity.handler.sendEmptyMessage(58);
				return;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			activity.handler.sendEmptyMessage(2);
		}
		if(mapHappy == null || mapHappy.message == null || mapHappy.message.equals(""))
			activity.errorMessage = activity.cTTPView.getResourceString("ttp_msg_error_data");
		else
			activity.errorMessage = mapHappy.exceptionMessage;
		activity.handler.sendEmptyMessage(93);
	}
}
