package com.ralbetor.ttp.view;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

import org.w3c.dom.Document;

import java.net.URLEncoder;

/**
 * 결제 처리 쓰레드 클래스 - 휴대폰결제창 Activity에서 사용하는 쓰레드.
 */
final class PayPhonePayThread extends Thread
{
	/**
	 * 휴대폰결제창 Activity.
	 */
	private TTPActPayPhone activity;

	/**
	 * 생성자.
	 * 
	 * @param _activity
	 *            휴대폰결제창 Activity를 설정한다.
	 * @see PayPhonePayThread#activity
	 */
	public PayPhonePayThread(final TTPActPayPhone _activity)
	{
		this.activity = _activity;
	}

	public final void run()
	{
		this.activity.responseMessage = this.activity.cTTPView.getStringValue(
				"ttp_msg_loading_pay");
		// 진행 다이얼로그 표시
		this.activity.handler.sendEmptyMessage(1);
		try
		{
			String authKey = this.activity.coreLogic.getAuthKey();
			String sessionId = this.activity.coreLogic.getSessionId();
			String payFrom = this.activity.payFrom;
			String paramValue = this.activity.payParam;
			// 게임의 앱 파라미터는 URL 인코딩해서 AP 값 하나로 보낸다
			String appParamValue = URLEncoder.encode(this.activity.appParam, "UTF-8");
			String jumin2 = this.activity.coreLogic.getPref("Jumin2");
			String countryCode = this.activity.countryCode;
			
			// 파라미터 암호화
			String encodedParam = CryptoUtil.encrypt(authKey, paramValue);

			String url = "https://api.paysvc.example:7443/Payment/Do.aspx?A=" + sessionId + "&F=" + payFrom + "&P=" + encodedParam + "&AP=" + appParamValue + "&J=" + jumin2 + "&CC=" + countryCode;
			Document doc = XmlHttp.fetchXml(url);
			
			// API XML Response 객체로 변환
			this.activity.coreHelper = (doc == null) ? null : PaymentApi.parseResult(doc);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// 진행 다이얼로그 닫기
			this.activity.handler.sendEmptyMessage(2);
		}
		// 결제 결과 화면으로
		this.activity.handler.sendEmptyMessage(51);
	}
}
