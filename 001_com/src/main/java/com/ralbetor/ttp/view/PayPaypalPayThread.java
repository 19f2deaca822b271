/*
 * Runs the PayPal payment request off the UI thread. The order fields are encrypted with the
 * session auth key and sent with a second encrypted DIRECT_URL_YN=N value, and the XML reply is
 * parsed into the activity's coreHelper. On code 100 the thread opens the returned address in the
 * web view screen and finishes. Any other reply, a null document or an exception sends 51, so the
 * handler shows the result screen. Messages 1 and 2 bracket the work, and 2 is sent last in every
 * path.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

import org.w3c.dom.Document;

/**
 * 결제 처리 쓰레드 클래스 - 페이팔 결제창 Activity에서 사용하는 쓰레드.
 */
final class PayPaypalPayThread extends Thread
{
	/**
	 * 페이팔 결제창 Activity.
	 */
	private TTPActPayPaypal activity;

	/**
	 * 생성자.
	 * 
	 * @param _activity
	 *            페이팔 결제창 Activity를 설정한다.
	 * @see PayPaypalPayThread#activity
	 */
	public PayPaypalPayThread(final TTPActPayPaypal _activity)
	{
		this.activity = _activity;
	}

	@Override
	public final void run()
	{
		this.activity.responseMessage = this.activity.cTTPView.getStringValue(
				"ttp_msg_loading_pay");
		// 진행 다이얼로그 표시
		this.activity.messageHandler.sendEmptyMessage(1);
		try
		{
			String authKey = this.activity.coreLogic.getAuthKey();
			String sessionId = this.activity.coreLogic.getSessionId();
			StringBuilder paramValue = new StringBuilder();
			paramValue.append("CP_SEQ=")
					.append(this.activity.cpSeq)
					.append("&ITEM_SEQ=")
					.append(this.activity.itemSeq)
					.append("&PAY_PRC=").append(this.activity.price)
					.append("&PAY_CRCY=")
					.append(this.activity.currency)
					.append("&CTRY_CD=")
					.append(this.activity.countryCode)
					.append("&APP_PARAM=")
					.append(this.activity.appParam)
					.append("&PAY_MTHD=")
					.append(this.activity.payMethod)
					.append("&PAY_MTHD_GRP=")
					.append(this.activity.payMethodGroup)
					.append("&USER_PHONNUM=")
					.append(this.activity.phoneNumber);
			// 파라미터 암호화
			String encodedParam = CryptoUtil.encrypt(authKey,
					paramValue.toString());
			// 다이렉트 사용 파라미터
			StringBuilder directUrlParam = new StringBuilder();
			// This flag is encrypted on its own and sent as PP, apart from the order fields in P.
			directUrlParam.append("DIRECT_URL_YN=").append("N");
			// 파라미터 암호화
			String encodedDirectUrlParam = CryptoUtil.encrypt(authKey,
					directUrlParam.toString());
			// URL 구성
			StringBuilder url = new StringBuilder();
			url.append("https://api.paysvc.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx?A=")
					.append(sessionId)
					.append("&P=")
					.append(encodedParam)
					.append("&PP=")
					.append(encodedDirectUrlParam);
			Document doc = XmlHttp.fetchXml(url.toString());
			// API XML Response 객체로 변환
			this.activity.coreHelper = (doc == null) ? null : PaymentApi
					.parseResult(doc);
			if (this.activity.coreHelper != null
					&& this.activity.coreHelper.code.equals("100"))
			{
				// On code 100 the page to open comes from returnValue2 of the reply, not from the
				// address built above.
				String returnUrl = this.activity.coreHelper.returnValue2;
				if (this.activity.coreLogic.isDebug())
				{
					System.out.println(" URL - " + returnUrl);
				}
				// 웹뷰
				Intent add_intent = this.activity.cTTPView.GetIntent(17);
				add_intent.putExtra("WebTitle", this.activity.getString(this.activity
						.cTTPView.getStringResId("ttp_title_pay_paypal")));
				add_intent.putExtra("WebUrl", returnUrl);
				this.activity.startActivity(add_intent);
				this.activity.finish();
			}
			else
			{
				// 결제 결과 화면으로
				this.activity.messageHandler.sendEmptyMessage(51);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// 결제 결과 화면으로 (응답 없음)
			this.activity.coreHelper = null;
			this.activity.messageHandler.sendEmptyMessage(51);
		}
		finally
		{
			// 진행 다이얼로그 닫기
			this.activity.messageHandler.sendEmptyMessage(2);
		}
	}
}
