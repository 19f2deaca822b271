/*
 * Applies message codes to the web payment screen: 7 shows a download notice, 1 and 2 toggle the
 * loading layer, and 51 builds the payment result and hands it to the result screen. For 51 the
 * bundle always carries PayGubun "Pay" and PayType "21". It then holds either a fixed failure set,
 * when activity.result is null, or fields copied from the result.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

// 핸들러
final class WebHandler extends Handler {

    private TTPActWeb activity;

    WebHandler(TTPActWeb activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {

            // 파일 다운로드 안내 메시지 출력
            case 7:
                Toast.makeText(activity.getApplicationContext(), activity.cTTPView.getStringText("ttp_msg_file_down"), Toast.LENGTH_SHORT).show();
                break;

            // 로딩 레이어 보이기
            case 1:
                activity.loadingLayout.setVisibility(View.VISIBLE);
                break;
            // 로딩 레이어 숨기기
            case 2:
                activity.loadingLayout.setVisibility(View.INVISIBLE);
                break;

            // 결제 결과 화면 실행
            case 51:
                Bundle bundle = new Bundle();
                bundle.putString("PayGubun", "Pay");
                bundle.putString("PayType", "21");

                // No result means failure: code "99" with a localized failure message and reason,
                // and no order number, price or app parameter.
                if (activity.result == null) {
                    bundle.putString("RESULT_CODE", "99");
                    bundle.putString("RESULT_MSG", activity.cTTPView.getStringText("ttp_msg_pay_result_failure"));
                    bundle.putString("Reason", activity.cTTPView.getStringText("ttp_msg_error_data"));
                    bundle.putString("APP_BILLING", activity.appBilling);
                }
                else if (activity.result.code == "0000" || activity.result.code.equals("100")) {
                    bundle.putString("RESULT_CODE", activity.result.code);
                    bundle.putString("RESULT_MSG", activity.result.message);
                    bundle.putString("Reason", activity.result.exceptionMessage);
                    bundle.putString("ORDER_NO", activity.result.returnValue1);
                    bundle.putString("APP_IN_CRCY_PRC", activity.result.returnValue2);
                    bundle.putString("APP_PARAM", activity.appParam);
                    bundle.putString("APP_BILLING", activity.appBilling);
                }
                else {
                    bundle.putString("RESULT_CODE", activity.result.code);
                    bundle.putString("RESULT_MSG", activity.result.message);
                    bundle.putString("Reason", activity.result.exceptionMessage);
                    bundle.putString("ORDER_NO", activity.result.returnValue1);
                    bundle.putString("APP_IN_CRCY_PRC", activity.result.returnValue2);
                    bundle.putString("APP_PARAM", activity.appParam);
                    bundle.putString("APP_BILLING", activity.appBilling);
                }

                Intent intent = activity.cTTPView.GetIntent(11);
                intent.putExtras(bundle);
                // With FLAG_ACTIVITY_FORWARD_RESULT, the result the next screen sets goes back to
                // whatever started this one, which is why this screen can finish right after.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                activity.startActivity(intent);
                activity.finish();
                break;
        }
    }
}
