/*
 * Turns the integer codes sent to the phone authentication payment activity into work. 70 starts
 * member registration, 55 the authentication request, 56 its verification and 50 the payment, each
 * on a new thread. 62 reports a sent request and shows the code entry area. Codes 1, 2 and 93
 * drive the progress dialog and the error toast from responseMessage and responseCode. 51 builds
 * the result bundle from coreHelper and moves to the result screen.
 */
package com.ralbetor.ttp.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

/**
 * 실명확인 결제창 처리 핸들러.
 */
final class PayPhoneAuthHandler extends Handler
{
	private TTPActPayPhoneAuth activity;

	PayPhoneAuthHandler(final TTPActPayPhoneAuth _activity)
	{
		this.activity = _activity;
	}

	@Override
	public void handleMessage(android.os.Message msg)
	{
		switch (msg.what)
        {
            case 70: // 회원등록 확인
                new PhoneUserAddTask(this.activity).start();
                break;
            case 55:
                new PhoneAuthRequestTask(this.activity).start();
                break;
            case 56:
                new PhoneAuthVerifyThread(this.activity).start();
                break;
            case 62: // 인증 요청 성공
                Toast.makeText(this.activity.getApplicationContext(), this.activity
                        .cTTPView.getStringValue("ttp_msg_pay_request_auth_sucess"),
                                Toast.LENGTH_SHORT).show();
                // The area for typing the received number is made visible only after the request
                // succeeds.
                this.activity.authNoArea.setVisibility(View.VISIBLE);
                break;
            case 50: // 결제 시작
                new PhoneAuthPaymentThread(this.activity).start();
                break;
            case 51: // 결제 결과 화면으로
            {
                Bundle b = new Bundle();
                b.putString("PayGubun", "Pay");
                b.putString("PayType", "1");
                b.putString("Y", "Y");
                // A null coreHelper means no parsed reply, so code 99 and generic texts are sent
                // and nothing is saved.
                if (this.activity.coreHelper == null)
                {
                    b.putString("RESULT_CODE", "99");
                    b.putString("RESULT_MSG",
                            this.activity.cTTPView.getStringValue("ttp_msg_pay_result_failure"));
                    b.putString("Reason", 
                            this.activity.cTTPView.getStringValue("ttp_msg_error_data"));
                }
                else
                {
                    b.putString("RESULT_CODE",
                            this.activity.coreHelper.code);
                    b.putString("RESULT_MSG",
                            this.activity.coreHelper.message);
                    b.putString("Reason",
                            this.activity.coreHelper.exceptionMessage);
                    b.putString("ORDER_NO",
                            this.activity.coreHelper.returnValue1);
                    b.putString("APP_PARAM",
                            this.activity.coreHelper.returnValueParam);
                    // Jumin2 저장
                    String juminFull = this.activity.juminFrontEdit.getText()
                            .toString()
                            + this.activity.juminBackEdit.getText().toString()
                            + "000000";
                    // This runs for any parsed reply, whatever its code. The two fields are joined
                    // and padded with six zeros, and characters 6 to 12 are stored encrypted under
                    // Jumin2. With a six-character front and a seven-character back (6 + 7 + 6 =
                    // 19 characters), the stored value is exactly the back part. Front plus back
                    // must reach at least seven characters, or substring runs past the end.
                    this.activity.coreLogic.saveEncryptedPref("Jumin2",
                            juminFull.substring(6, 13));
                }
                // Code 11 selects the result screen, and this screen finishes so back does not
                // return to it.
                Intent add_intent = this.activity.cTTPView.GetIntent(11);
                add_intent.putExtras(b);
                this.activity.startActivity(add_intent);
                this.activity.finish();
            }
                break;
            case 1: // 진행 다이얼로그 표시
                this.activity.progressDialog = ProgressDialog.show(
                        this.activity, null,
                        this.activity.responseMessage, true);
                break;
            case 2: // 진행 다이얼로그 닫기
                if (this.activity.progressDialog != null)
                {
                    this.activity.progressDialog.dismiss();
                }
                break;
            case 93: // 오류 메시지 표시
                Toast.makeText(
                        this.activity.getApplicationContext(),
                        this.activity.responseCode,
                        Toast.LENGTH_SHORT).show();
                break;
            // Unknown codes are ignored.
            default:
                // do nothing
                break;
        }
	};
}
