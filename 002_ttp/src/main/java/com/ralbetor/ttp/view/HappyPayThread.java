/*
 * Runs one payment request off the UI thread for a TTPActPayHappy screen and stores the parsed
 * reply on that activity. It reads the order fields and the typed login from the activity, builds
 * two query strings, and encrypts each with the key from coreLogic. It then fetches an XML reply
 * for a URL carrying the id and both ciphertexts. Progress is reported only through
 * messageHandler: what 1 before the work, 2 when it ends either way, then 51 so the activity can
 * read coreData.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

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
		// progressMessage is set before message 1 so the handler finds the text when it shows
		// progress.
		activity.progressMessage = activity.cTTPView.getResourceString("ttp_msg_loading_pay");
		activity.messageHandler.sendEmptyMessage(1);
		try
		{
			String strKey = activity.coreLogic.getCpKey();
			String strId = activity.coreLogic.getCpId();

			String strCpSeq = activity.cpSeq;
			String strItemSeq = activity.itemSeq;
			String strAmount = activity.price;
			String strCrcy = activity.currency;
			String strCtryCd = activity.countryCode;
			String strAppParam = activity.appParam;
			String strMthd = activity.itemCode;
			String strMthdGrp = activity.itemValue;
			
			// The login fields are kept out of the order string and travel as their own encrypted
			// PP parameter.
			String strUserId = activity.idInput.getText().toString();
			String strUserPw = activity.passwordInput.getText().toString();
			String strUserPhone = activity.phoneNumber;
			
			StringBuilder strParam = new StringBuilder();
			// PAY_MTHD takes itemCode and PAY_MTHD_GRP takes itemValue.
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
			
			StringBuilder strParamProfile = new StringBuilder();
			strParamProfile.append("UserID=");	strParamProfile.append(strUserId);
			strParamProfile.append("&UserPW=");	strParamProfile.append(strUserPw);
			// The profile string is encrypted with the same key as the order string.
			String strParamProfileValue = CryptoUtil.encrypt(strKey, strParamProfile.toString());

			StringBuilder strUrl = new StringBuilder();
			strUrl.append("https://api.paygate.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx?A=");
			strUrl.append(strId);
			strUrl.append("&P=");
			strUrl.append(strParamValue);
			strUrl.append("&PP=");
			strUrl.append(strParamProfileValue);

			Document xmlPay = XmlHttp.fetchXml(strUrl.toString());
			
			// A null reply stores null in coreData. An exception skips this assignment, leaving
			// coreData as it was before.
			activity.coreData = (xmlPay == null ? null : PaymentApi.parseResult(xmlPay));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Message 2 is sent in finally so the progress display ends even when building,
			// encrypting or fetching throws.
			activity.messageHandler.sendEmptyMessage(2);
		}
		// Sent after both success and a caught failure, so whatever handles 51 must cope with
		// coreData being null.
		activity.messageHandler.sendEmptyMessage(51);
	}
}
