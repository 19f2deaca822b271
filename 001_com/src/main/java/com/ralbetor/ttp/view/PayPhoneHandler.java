/*
 * Turns the codes sent to the phone payment activity into UI work and starts the next step of its
 * flow. 70 starts member registration, 82 starts the kids membership check, and 50 chooses how to
 * pay once that check is done. 1, 2 and 93 drive the progress dialog and the error toast. 51 moves
 * to the result screen with the reply held in coreHelper. The activity field is package visible so
 * the birth dialog listeners can reach the activity through this handler.
 */
package com.ralbetor.ttp.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;

/**
 * 휴대폰결제창 처리 핸들러.
 */
final class PayPhoneHandler extends Handler
{
    TTPActPayPhone activity;

    /**
     * 생성자.
     * 
     * @param _activity
     *            휴대폰결제창 Activity를 설정한다.
     * @see PayPhoneHandler#activity
     */
    PayPhoneHandler(final TTPActPayPhone _activity)
    {
        this.activity = _activity;
    }

    public void handleMessage(final Message msg)
    {
        switch (msg.what)
        {
            case 1: // 진행 다이얼로그 표시
                activity.progressDialog = ProgressDialog.show(activity, null,
                        activity.responseMessage, true);
                break;
            case 2: // 진행 다이얼로그 닫기
                if (activity.progressDialog != null)
                {
                    activity.progressDialog.dismiss();
                }
                break;

            case 93: // 오류 메시지 표시
                Toast
                        .makeText(activity.getApplicationContext(),
                                activity.responseCode, Toast.LENGTH_SHORT)
                        .show();
                break;
            case 70: // 회원등록 확인
                new PayPhoneUserAddThread(activity).start();
                break;
            case 82: // 키즈회원여부 확인
                new PayPhoneKidsCheckThread(activity).start();
                break;
            case 50: // 키즈회원여부 확인 완료 (phone number form: 결제 시작)
                // A phone number that is set starts PhonePayThread. Otherwise nothing happens once
                // backPressed is true.
                if (!CoreUtil.isNull(activity.phoneNumber))
                {
                    new PhonePayThread(activity).start();
                }
                else if (!activity.backPressed)
                {
                    // The Kids preference decides the path. "Y" asks for a six-digit birth date,
                    // which PayPhoneBirthConfirmListener compares with responseData, set by
                    // PayPhoneKidsCheckThread from returnValue1. Any other value starts
                    // PayPhonePayThread directly.
                    String kidsYn = activity.coreLogic.getPref("Kids");
                    if (kidsYn.equals("Y"))
                    { // 키즈 이용자는 생년월일 확인
                        View view = activity.cTTPView.getJuminInputView();
                        final EditText edit = (EditText) view
                                .findViewById(activity.cTTPView.getViewId(
                                        "ttp_et_jumin"));

                        // Confirm starts PayPhonePayThread only when the entry matches, and leaves
                        // the dialog open on a mismatch. Cancel closes the dialog and finishes the
                        // activity.
                        DialogBuilder builder = new DialogBuilder(activity, activity.cTTPView);
                        builder
                                .setTitle(activity.cTTPView.getStringResId("ttp_title_setting_kids"))
                                .setView(view)
                                .setPositiveButton(activity.cTTPView.getStringResId("ttp_btn_ok"),
                                        new PayPhoneBirthConfirmListener(this, edit))
                                .setNegativeButton(activity.cTTPView.getStringResId("ttp_btn_cancel"),
                                        new PayPhoneBirthCancelListener(this));
                        Dialog mHandelDialog = (Dialog) builder.create();
                        mHandelDialog.show();
                    }
                    else
                    {
                        new PayPhonePayThread(activity).start();
                    }
                }
                break;
            case 51: // 결제 결과 화면으로
                Bundle b = new Bundle();
                b.putString("PayGubun", "Pay");
                // PayType 1 marks a phone payment. Unlike the PayPal and authentication handlers,
                // no Y entry is added.
                b.putString("PayType", "1");
                // A null coreHelper, left by a failed request or a missing reply, becomes result
                // code 99 with generic failure texts.
                if (activity.coreHelper == null)
                {
                    b.putString("RESULT_CODE", "99");
                    b.putString("RESULT_MSG", activity
                            .cTTPView.getStringValue("ttp_msg_pay_result_failure"));
                    b.putString("Reason", activity
                            .cTTPView.getStringValue("ttp_msg_error_data"));
                }
                else
                {
                    b.putString("RESULT_CODE", activity.coreHelper.code);
                    b.putString("RESULT_MSG",
                            activity.coreHelper.message);
                    b.putString("Reason",
                            activity.coreHelper.exceptionMessage);
                    b.putString("ORDER_NO",
                            activity.coreHelper.returnValue1);
                    b.putString("APP_PARAM",
                            activity.coreHelper.returnValueParam);
                }
                Intent add_intent = activity.cTTPView.GetIntent(11);
                add_intent.putExtras(b);
                activity.startActivity(add_intent);
                activity.finish();
                // Codes not listed fall out of the switch with no effect.
                break;
        }
    }
}
