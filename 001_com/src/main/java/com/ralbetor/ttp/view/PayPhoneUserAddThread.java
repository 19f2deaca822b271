package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.PaymentApi;

/**
 * 회원등록 처리 쓰레드 클래스 - 휴대폰결제창 Activity에서 사용하는 쓰레드.
 */
final class PayPhoneUserAddThread extends Thread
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
	 * @see PayPhoneUserAddThread#activity
	 */
	public PayPhoneUserAddThread(final TTPActPayPhone _activity)
	{
		this.activity = _activity;
	}

	public final void run()
	{
		this.activity.responseMessage = this.activity.cTTPView.getStringValue(
				"ttp_msg_loading_user_add");
		// 진행 다이얼로그 표시
		this.activity.handler.sendEmptyMessage(1);
		PaymentApi res = null;
		try
		{
			// 회원가입확인
			res = this.activity.coreLogic.userAdd();
			if (res != null && res.code.equals("100"))
			{
				//입력 팝업의 주민번호 확인.
				res = this.activity.coreLogic.registerNewUser("", this.activity.juminEdit.getText().toString(), "", "");
				if (res != null && res.code.equals("100")){
					// 키즈회원여부 확인 스텝으로
					this.activity.handler.sendEmptyMessage(82);
					return;
				}
			}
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
