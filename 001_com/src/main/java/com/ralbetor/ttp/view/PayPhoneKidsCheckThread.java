package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.PaymentApi;

/**
 * 키즈 확인 처리 쓰레드 클래스 - 휴대폰결제창 Activity에서 사용하는 쓰레드.
 */
final class PayPhoneKidsCheckThread extends Thread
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
	 * @see PayPhoneKidsCheckThread#activity
	 */
	public PayPhoneKidsCheckThread(final TTPActPayPhone _activity)
	{
		this.activity = _activity;
	}

	public final void run()
	{
		PaymentApi res = null;
		try
		{
			// 키즈회원여부 확인
			res = this.activity.coreLogic.getBirthday();
			if (res != null && res.code.equals("100"))
			{
				activity.responseData = res.returnValue1;
				this.activity.handler.sendEmptyMessage(50);
				return;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// 실패 또는 예외 시 오류 메시지 표시
		if (res != null && res.message != null && !res.message.equals(""))
		{
			this.activity.responseCode = res.message;
		}
		else
		{
			this.activity.responseCode = this.activity.cTTPView.getStringValue(
					"ttp_msg_error_data");
		}
		this.activity.handler.sendEmptyMessage(93);
	}
}
