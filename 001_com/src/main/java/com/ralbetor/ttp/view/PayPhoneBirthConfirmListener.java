package com.ralbetor.ttp.view;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;

/**
 * 생년월일 확인 다이얼로그 확인 버튼 클릭 리스너.
 */
final class PayPhoneBirthConfirmListener implements DialogInterface.OnClickListener
{
    /**
     * 휴대폰 결제창 핸들러.
     */
    private PayPhoneHandler handler;
    
    /**
     * 생년월일 입력 텍스트 상자.
     */
    private final EditText birthField;
    
    /**
     * 생성자.
     * 
     * @param _handler  휴대폰 결제창 핸들러.
     * @param _birthField   생년월일 입력 텍스트 상자.
     * @see PayPhoneBirthConfirmListener#handler
     * @see PayPhoneBirthConfirmListener#birthField
     */
    PayPhoneBirthConfirmListener(final PayPhoneHandler _handler, final EditText _birthField)
    {
        this.handler = _handler;
        this.birthField = _birthField;
    }
    
    public void onClick(final DialogInterface dialog, final int which)
    {
        // 생년월일 입력사항 체크
        int resId = 0;

        if (birthField.getText().toString().length() != 6)
        {
            resId = handler.activity.cTTPView.getStringResId("ttp_msg_valid_wrong_birth");
        }
        else if (!CoreUtil.isLong(birthField.getText().toString()))
        {
            resId = handler.activity.cTTPView.getStringResId("ttp_msg_valid_wrong_birth");
        }
        else if (!birthField.getText().toString().equals(handler.activity.responseData))
        {
            resId = handler.activity.cTTPView.getStringResId("ttp_msg_valid_wrong_birth");
        }
        if (resId == 0)
        {
            new PayPhonePayThread(handler.activity).start();
            dialog.dismiss();
        }
        else
        {
            Toast.makeText(handler.activity.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }
}
