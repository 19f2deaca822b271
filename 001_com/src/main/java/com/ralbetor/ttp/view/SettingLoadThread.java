package com.ralbetor.ttp.view;

import com.ralbetor.ttp.core.PaymentApi;

// 앱설정값 로딩 스레드
final class SettingLoadThread extends Thread {

    private TTPActSetting activity;

    public SettingLoadThread(TTPActSetting activity) {
        this.activity = activity;
    }

    public final void run() {
        try {
            activity.receiveData = PaymentApi.getRecvList(activity.activity.getCryptKey(), activity.activity.getAccessKey(), activity.activity.getUserKey());

            if (activity.receiveData == null || activity.receiveData.status == null || !activity.receiveData.status.equals("100")) {
                activity.handler.sendEmptyMessage(90);
                return;
            }

            PaymentApi resultObject = null;
            if ((resultObject = activity.activity.loadUserInfo()) != null && resultObject.code.equals("100")) {
                String juminNumber = resultObject.returnValue1;
                activity.juminNumber = juminNumber;
                activity.handler.sendEmptyMessage(11);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            activity.handler.sendEmptyMessage(90);
        }
    }
}
