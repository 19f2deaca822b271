/*
 * Turns message codes posted by worker threads into work on the payment-result activity. 1 and 2
 * show and hide a progress dialog, 33 closes the screen, and 61 and 126 start worker threads. 127,
 * which PaymentReceiptThread posts after its request, ends the screen with a result.
 */
package com.ralbetor.ttp.view;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

// 핸들러
final class PaymentResultHandler extends Handler {

    private TTPActPaymentResult activity;

    PaymentResultHandler(TTPActPaymentResult activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {

            // 프로그래스바 호출
            case 1:
                // The dialog message is activity.text, which the posting thread sets before
                // sending 1; the dialog is indeterminate.
                activity.progressDialog = ProgressDialog.show(activity, null, activity.text, true);
                break;
            // 프로그래스바 숨기기
            case 2:
                // Expects an earlier 1 to have created progressDialog.
                activity.progressDialog.dismiss();
                break;

            // END
            case 33:
                activity.finish();
                break;

            case 61:
                new PaymentResultActionThread(activity).start();
                break;

            // 영수증 이메일 발송 요청
            case 126:
                new PaymentReceiptThread(activity).start();
                break;

            // 영수증 이메일 발송 요청 완료
            case 127:
                activity.finishWithResult();
                break;
        }
    }
}
