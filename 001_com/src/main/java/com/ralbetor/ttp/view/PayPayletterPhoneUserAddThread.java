package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.PaymentApi;

/**
 * 회원등록확인 처리 쓰레드 클래스 - 페이레터전화결제 Activity에서 사용하는 쓰레드.
 */
final class PayPayletterPhoneUserAddThread extends Thread
{
    /**
     * 페이레터전화결제 Activity.
     */
    private TTPActPayPayletterPhone  activity;

    /**
     * 생성자.
     * 
     * @param _activity
     *            페이레터전화결제 Activity를 설정한다.
     * @see PayPayletterPhoneUserAddThread#activity
     */
    public PayPayletterPhoneUserAddThread(final TTPActPayPayletterPhone _activity)
    {
        this.activity = _activity;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Thread#run()
     */
    @Override
    public final void run()
    {
        activity.responseMessage = activity.cTTPView.getStringValue(
                "ttp_msg_loading_user_add");
        // 진행 다이얼로그 표시
        activity.messageHandler.sendEmptyMessage(1);
        PaymentApi res = null;
        try
        {
            // 회원가입확인
            res = activity.coreLogic.userAdd();
            if (res != null && res.code.equals("100"))
            {
                // 다음 스텝으로
                activity.messageHandler.sendEmptyMessage(50);
                return;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // 진행 다이얼로그 닫기
            activity.messageHandler.sendEmptyMessage(2);
        }
        // 실패 또는 예외 시 오류 메시지 표시
        if (res != null && res.message != null && !res.message.equals(""))
        {
            activity.responseCode = res.message;
        }
        else
        {
            activity.responseCode = activity.cTTPView.getStringValue(
                    "ttp_msg_error_data");
        }
        activity.messageHandler.sendEmptyMessage(93);
    }
}
