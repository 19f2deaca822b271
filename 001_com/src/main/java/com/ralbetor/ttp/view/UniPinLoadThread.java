/*
 * Registers the user on a worker thread through coreLogic.addUser. Progress is shown and hidden
 * with messages 1 and 2, using the text placed in activity.code. Code "100" posts 50. A null
 * result, another code or an exception puts an error text in inputValue and posts 93.
 */
package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.PaymentApi;

// 유저정보 등록 스레드
final class UniPinLoadThread extends Thread {

    private TTPActPayUniPin activity;

    public UniPinLoadThread(TTPActPayUniPin activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.code = activity.cTTPView.getStringText("ttp_msg_loading_user_add");
        activity.handler.sendEmptyMessage(1);
        PaymentApi resultObject = null;
        try {
            // A null code throws inside try and is caught, which takes the failure path below.
            if ((resultObject = activity.coreLogic.addUser()) != null && resultObject.code.equals("100")) {
                activity.handler.sendEmptyMessage(50);
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            activity.handler.sendEmptyMessage(2);
        }
        // 실패 또는 예외 시 오류 메시지 표시
        if (resultObject != null && resultObject.message != null && !resultObject.message.equals(""))
            activity.inputValue = resultObject.message;
        else
            activity.inputValue = activity.cTTPView.getStringText("ttp_msg_error_data");
        activity.handler.sendEmptyMessage(93);
    }
}
