package com.ralbetor.ttp.view;

import android.content.DialogInterface;

/**
 * 생년월일 확인 다이얼로그 취소 버튼 클릭 리스너.
 */
final class PayPhoneBirthCancelListener implements DialogInterface.OnClickListener
{
    /**
     * 휴대폰 결제창 핸들러.
     */
    private PayPhoneHandler handler;
    
    /**
     * 생성자.
     * 
     * @param _handler  휴대폰 결제창 핸들러.
     * @see PayPhoneBirthCancelListener#handler
     */
    PayPhoneBirthCancelListener(final PayPhoneHandler _handler)
    {
        this.handler = _handler;
    }
    
    public void onClick(final DialogInterface dialog, final int which)
    {
        dialog.dismiss();
        handler.activity.finish();
    }
}
