package com.ralbetor.ttp.view;

import com.ralbetor.ttp.api.XmlFetcher;
import com.ralbetor.ttp.core.AesCrypto;
import com.ralbetor.ttp.core.TtpApiHelper;

import org.w3c.dom.Document;

final class HappyPayThread extends Thread
{
	private TTPActPayHappy activity;
	
	public HappyPayThread(TTPActPayHappy activity)
	{
		this.activity = activity;
	}
	public void run()
	{
		activity.loadingMessage = activity.cTTPView.getResourceString("ttp_msg_loading_pay");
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
			String strMthd = activity.payMethod;
			String strMthdGrp = activity.payMethodGroup;
			
			String strUserId = activity.idEdit.getText().toString();
			String strUserPw = activity.passwordEdit.getText().toString();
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
			String strParamValue = AesCrypto.encrypt(strKey, strParam.toString());
			
			StringBuilder strParamProfile = new StringBuilder();
			strParamProfile.append("UserID=");	strParamProfile.append(strUserId);
			strParamProfile.append("&UserPW=");	strParamProfile.append(strUserPw);
			String strParamProfileValue = AesCrypto.encrypt(strKey, strParamProfile.toString());

			StringBuilder strUrl = new StringBuilder();
			strUrl.append("https://api.paygate.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx?A=");
			strUrl.append(strId);
			strUrl.append("&P=");
			strUrl.append(strParamValue);
			strUrl.append("&PP=");
			strUrl.append(strParamProfileValue);

			Document xmlPay = XmlFetcher.fetchXml(strUrl.toString());
			
			activity.payResult = (xmlPay == null ? null : TtpApiHelper.parseSimpleResult(xmlPay));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			activity.handler.sendEmptyMessage(2);
		}
		activity.handler.sendEmptyMessage(51);
	}
}
