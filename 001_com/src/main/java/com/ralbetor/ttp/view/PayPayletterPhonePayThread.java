/*
 * Runs the Payletter phone payment step off the UI thread. It reads the order fields held by the
 * activity and encrypts them with the session auth key. It then builds the payment page address,
 * opens it in the web view screen and finishes the activity. Progress goes through the activity's
 * messageHandler: 1 is sent before the work and 2 after it in every path.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;

import com.ralbetor.ttp.core.CryptoUtil;

/**
 * 결제 처리 쓰레드 클래스 - 페이레터전화결제 Activity에서 사용하는 쓰레드.
 */
final class PayPayletterPhonePayThread extends Thread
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
     * @see PayPayletterPhonePayThread#activity
     */
    public PayPayletterPhonePayThread(final TTPActPayPayletterPhone _activity)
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
        // This must be set before message 1 is sent, because the handler reads responseMessage
        // when it builds the progress dialog.
        activity.responseMessage = activity.cTTPView.getStringValue(
                "ttp_msg_loading_pay");
        // 진행 다이얼로그 표시
        activity.messageHandler.sendEmptyMessage(1);
        try
        {
            String authKey = activity.coreLogic.getAuthKey();
            String sessionId = activity.coreLogic.getSessionId();
            // These are plain name=value pairs joined with '&'. The whole string is encrypted
            // below and sent only as the P parameter, never in clear.
            StringBuilder paramValue = new StringBuilder();
            paramValue.append("CP_SEQ=");
            paramValue.append(activity.cpSeq);
            paramValue.append("&ITEM_SEQ=");
            paramValue.append(activity.itemSeq);
            paramValue.append("&PAY_PRC=");
            paramValue.append(activity.price);
            paramValue.append("&PAY_CRCY=");
            paramValue.append(activity.currency);
            paramValue.append("&CTRY_CD=");
            paramValue.append(activity.countryCode);
            paramValue.append("&APP_PARAM=");
            paramValue.append(activity.appParam);
            paramValue.append("&PAY_MTHD=");
            paramValue.append(activity.digitalCode);
            paramValue.append("&PAY_MTHD_GRP=");
            paramValue.append(activity.digitalName);
            paramValue.append("&USER_PHONNUM=");
            paramValue.append(activity.phoneNumber);
            // 파라미터 암호화
            String encodedParam = CryptoUtil.encrypt(authKey,
                    paramValue.toString());
            // URL 구성
            StringBuilder url = new StringBuilder();
            // A carries the session id in clear and P carries the encrypted fields. PP is appended
            // with no value here.
            url.append("https://api.paysvc.example:7443/DigitalItem/ItemPayment/Step3Payment.aspx?A=");
            url.append(sessionId);
            url.append("&P=");
            url.append(encodedParam);
            url.append("&PP=");
            if (activity.coreLogic.isDebug())
            {
                System.out.println(" URL - " + url.toString());
            }
            // 웹뷰
            Intent add_intent = activity.cTTPView.GetIntent(17);
            add_intent.putExtra("WebTitle", activity.getString(activity
                    .cTTPView.getStringResId("ttp_title_pay_payletter_phone")));
            add_intent.putExtra("WebUrl", url.toString());
            activity.startActivity(add_intent);
            // Finishing removes this screen from the back stack, so leaving the web view does not
            // return to the payment form.
            activity.finish();
        }
        catch (Exception e)
        {
            // A failure only prints the trace. The activity stays open, and the finally block
            // still closes the dialog.
            e.printStackTrace();
        }
        finally
        {
            // 진행 다이얼로그 닫기
            activity.messageHandler.sendEmptyMessage(2);
        }
    }
}
