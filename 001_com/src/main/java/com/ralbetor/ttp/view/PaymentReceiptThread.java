/*
 * Asks the receipt endpoint, from its own thread, to mail a receipt for the current order. It puts
 * the loading text in activity.text and posts 1 to show progress. It then joins the activity's
 * email, order, country and consent fields into a query string, encrypts it with the crypt key,
 * and sends only that ciphertext and the access key in a request that returns XML. Results reach
 * the UI only through the activity's handler. Only Resources.NotFoundException is caught.
 */
package com.ralbetor.ttp.view;

import android.content.res.Resources;
import android.os.Looper;

import com.ralbetor.ttp.api.XmlHttp;
import com.ralbetor.ttp.core.CryptoUtil;
import com.ralbetor.ttp.core.PaymentApi;

import org.w3c.dom.Document;

// 영수증 이메일 발송 요청 스레드
final class PaymentReceiptThread extends Thread {

    private TTPActPaymentResult activity;

    public PaymentReceiptThread(TTPActPaymentResult activity) {
        this.activity = activity;
    }

    public final void run() {
        // Gives this worker thread a Looper, which Android needs before a Handler or Toast can be
        // made on it; calling it twice on one thread throws.
        Looper.prepare();
        activity.text = activity.cTTPView.getStringText("ttp_msg_loading_pay");
        activity.handler.sendEmptyMessage(1);
        try {
            String cryptKey = activity.coreLogic.getCryptKey();
            String accessKey = activity.coreLogic.getAppKey();
            String app = activity.cTTPView.GetApp();
            String email = activity.email;
            String agree = "1";
            String orderNum = activity.orderNo;
            String ctryCd = activity.countryCode;
            String consent = activity.receiptFlag;

            // API호출에 쓰일 Plaintext 생성
            String p_String = "AppCP=" + app + "&email=" + email + "&agree=" + agree + "&orderNum=" + orderNum + "&ctryCd=" + ctryCd + "&consent=" + consent;
            String p = CryptoUtil.encrypt(cryptKey, p_String);
            String url = "https://api.payservice.example:7443/Comm/Receipt.aspx?A=" + accessKey + "&P=" + p;
            Document doc = XmlHttp.fetchXml(url);

            if(doc != null){
                PaymentApi.parseResult(doc);
            }
            // The return sits inside try, so finally still runs after it, and the handler always
            // gets 127 before 2.
            activity.handler.sendEmptyMessage(127);
            return;
        }
        catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        }
        finally {
            // Runs on success and on the caught exception alike, so the progress dialog is hidden
            // either way.
            activity.handler.sendEmptyMessage(2);
        }
        // 리소스 오류 시에만 루프 진입
        // nothing more comes for this thread: the loop runs what is queued, then ends
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
